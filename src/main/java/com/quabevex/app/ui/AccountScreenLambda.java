/*
 * Compose restart callback that re-runs one of twenty-one distinct screen composables. invoke
 * receives the Composer and an Integer, copies the captured view model, navigation controller and
 * slotIndex into locals, and calls the screen chosen by type with the composer and a flag word
 * derived from slotIndex. Cases 0 to 5 go to AccountScreensKt, 6 to 8 to ConnectScreensKt, 9 and
 * 10 to ResellerScreensKt, 11 to ServiceScreensKt, 12 to StoreScreensKt, 13 to 15 to
 * SupportScreensKt, 16 to TroubleshootScreenKt, 17 to 19 to UpdateScreensKt and the rest to
 * WalletScreensKt. All fields are final, so an instance keeps the same target for its whole life.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class stands in for twenty-two screen callbacks that all take the same view model,
 * navigation state and slot index. type picks which screen function runs.
 */
public final class AccountScreenLambda implements Function2<Object, Object, Object> {
    // Selects which screen this instance composes.
    public final int type;
    /**
     * Passed unchanged as the first argument of every branch, and this instance never replaces it.
     */
    public final AppViewModel viewModel;
    /**
     * Declared as NavController, but cases 6, 7 and 8 downcast it to NavHostController. An
     * instance built with one of those types must be given a NavHostController, or invoke throws
     * ClassCastException at the call. Every other case accepts any NavController.
     */
    public final NavController navState;
    /**
     * Base of the flag word each branch forwards. ORing with 1 sets the lowest bit and keeps the
     * rest, so 0 becomes 1, 6 becomes 7 and 7 stays 7 before updateChangedFlags receives it.
     */
    public final int slotIndex;

    /**
     * type is the last parameter but selects the branch. slotIndex and type are both int, so
     * swapping them compiles and composes a different screen. For example, (vm, nav, 3, 0) gives
     * DevicesScreen with flags from 3, while (vm, nav, 0, 3) gives LockSettingsScreen with flags
     * from 0.
     */
    public AccountScreenLambda(AppViewModel appViewModel, NavController navState, int slotIndex, int type) {
        this.type = type;
        this.viewModel = appViewModel;
        this.navState = navState;
        this.slotIndex = slotIndex;
    }

    /**
     * Every branch returns Unit.INSTANCE, so the result says nothing about the composed screen,
     * and callers get only the effects made through the composer.
     */
    @Override
    public final Object invoke(Object obj, Object changed) {
        // Each case ends in a return, so no case falls through into the next and exactly one
        // screen function runs per call.
        switch (type) {
            case 0: {
                // Every branch expects a Composer first and a non-null Integer second. A
                // null or different type throws before any screen code runs.
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // Every branch has this shape: view model, navigator, composer, flags. Only the
                // called function differs, so a new screen needs a new case with the same body and
                // an unused type number.
                AccountScreensKt.DevicesScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // Cases 1 to 5 also target AccountScreensKt and pass navState without a cast.
                AccountScreensKt.AccountTab(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // Case 2's ConnectSettingsScreen is called through AccountScreensKt, not
                // ConnectScreensKt, so moving that function to another file means changing this
                // call.
                AccountScreensKt.ConnectSettingsScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                AccountScreensKt.LockSettingsScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                AccountScreensKt.PasswordScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                AccountScreensKt.AboutScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // ConnectTab takes a NavHostController.
                ConnectScreensKt.ConnectTab(vm, (NavHostController) navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // SpeedTestScreen takes a NavHostController.
                ConnectScreensKt.SpeedTestScreen(vm, (NavHostController) navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // LocationsScreen takes a NavHostController.
                ConnectScreensKt.LocationsScreen(vm, (NavHostController) navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // From case 9 on, navState goes through uncast again. Cases 9 and 10 reach
                // ResellerScreensKt.
                ResellerScreensKt.ResellerHomeScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 10: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                ResellerScreensKt.ResellerNewScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 11: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // ServicesTab and StoreTab come from different files but take the same four
                // arguments as the account screens.
                ServiceScreensKt.ServicesTab(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                StoreScreensKt.StoreTab(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // Cases 13, 14 and 15 share SupportScreensKt. The numbers in this switch are the
                // only mapping from type to support screen, so renumbering them changes which
                // screen an existing instance shows.
                SupportScreensKt.TutorialsScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 14: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                SupportScreensKt.TicketsScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 15: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                SupportScreensKt.NotificationsScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // Case 16 is the only branch calling TroubleshootScreenKt. Like the others, it
                // forwards the flag word computed from slotIndex, so 2 becomes 3.
                TroubleshootScreenKt.TroubleshootScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 17: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // UpdateScreen, restarted from its early return (no update on offer).
                UpdateScreensKt.UpdateScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // UpdateScreen again: the restart after its full content (UpdateScreens.kt has one function for both).
                UpdateScreensKt.UpdateScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 19: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // CheckForUpdate (internal in UpdateScreens.kt).
                UpdateScreensKt.CheckForUpdate(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                // Case 20 and the default branch both call into WalletScreensKt: WalletScreen here
                // and ReferralScreen below.
                WalletScreensKt.WalletScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            // default has no explicit number, so any type outside 0 to 20, negative ones included,
            // composes ReferralScreen. A mistyped type shows that screen instead of throwing.
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                NavController navState = this.navState;
                int slotIndex = this.slotIndex;
                WalletScreensKt.ReferralScreen(vm, navState, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
