package com.quabevex.app.ui;

/**
 * One class stands in for twenty-two screen callbacks that all take the same view model,
 * navigation state and slot index. $type picks which screen function runs.
 */
public final class AccountScreenLambda implements V2.e_2 {
    // Selects which screen this instance composes.
    public final int $type;
    public final AppViewModel viewModel;
    public final H1.o_2 navState;
    public final int slotIndex;

    public AccountScreenLambda(AppViewModel appViewModel, H1.o_2 navState, int slotIndex, int type) {
        this.$type = type;
        this.viewModel = appViewModel;
        this.navState = navState;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // The case numbers are the contract with the code that creates instances. Renumbering a
        // case sends callers that pass that number to a different screen.
        switch ($type) {
            case 0: {
                // Every branch expects an O.m_2 composer first and a non-null Integer second. A
                // null or different type throws before any screen code runs.
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showDevicesScreen(vm, navState, slotIndex, composer, intValue);
            }
            // Types 0 to 5 compose the account-area screens: devices, account tab, connect
            // settings, lock settings, password and about.
            case 1: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showAccountTab(vm, navState, slotIndex, composer, intValue);
            }
            case 2: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showConnectSettings(vm, navState, slotIndex, composer, intValue);
            }
            case 3: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showLockSettings(vm, navState, slotIndex, composer, intValue);
            }
            case 4: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showPasswordScreen(vm, navState, slotIndex, composer, intValue);
            }
            case 5: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showAboutScreen(vm, navState, slotIndex, composer, intValue);
            }
            // Types 6 to 8 compose the connect tab, the speed test and the locations screen.
            case 6: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return ConnectScreensKt.renderConnectTab(vm, navState, slotIndex, composer, intValue);
            }
            case 7: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return ConnectScreensKt.renderSpeedTestScreen(vm, navState, slotIndex, composer, intValue);
            }
            case 8: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return ConnectScreensKt.renderLocationsScreen(vm, navState, slotIndex, composer, intValue);
            }
            // Types 9 and 10 compose the reseller home and new screens.
            case 9: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return ResellerScreensKt.recomposeHomeScreen(vm, navState, slotIndex, composer, intValue);
            }
            case 10: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return ResellerScreensKt.recomposeNewScreen(vm, navState, slotIndex, composer, intValue);
            }
            // Type 11 composes the services tab, and type 12 the store tab.
            case 11: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return ServiceScreensKt.showServicesTab(vm, navState, slotIndex, composer, intValue);
            }
            case 12: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return StoreScreensKt.storeTabRestart(vm, navState, slotIndex, composer, intValue);
            }
            // Types 13 to 15 compose tutorials, tickets and notifications.
            case 13: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return SupportScreensKt.recomposeTutorialsScreen(vm, navState, slotIndex, composer, intValue);
            }
            case 14: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return SupportScreensKt.recomposeTicketsScreen(vm, navState, slotIndex, composer, intValue);
            }
            case 15: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return SupportScreensKt.recomposeNotificationsScreen(vm, navState, slotIndex, composer, intValue);
            }
            // Type 16 composes the troubleshoot screen.
            case 16: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return TroubleshootScreenKt.troubleshootScreenRecompose(vm, navState, slotIndex, composer, intValue);
            }
            // Types 17 to 19 compose the update screen, its content and the update check.
            case 17: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return UpdateScreensKt.recomposeUpdateScreen(vm, navState, slotIndex, composer, intValue);
            }
            case 18: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return UpdateScreensKt.recomposeUpdateScreenContent(vm, navState, slotIndex, composer, intValue);
            }
            case 19: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return UpdateScreensKt.recomposeCheckForUpdate(vm, navState, slotIndex, composer, intValue);
            }
            // Type 20 composes the wallet screen.
            case 20: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return WalletScreensKt.walletScreenRecompose(vm, navState, slotIndex, composer, intValue);
            }
            // Type 21 and any other unlisted value, including negatives, compose the referral
            // screen. An out-of-range type therefore never fails; it shows this screen.
            default: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                H1.o_2 navState = this.navState;
                int slotIndex = this.slotIndex;
                return WalletScreensKt.referralScreenRecompose(vm, navState, slotIndex, composer, intValue);
            }
        }
    }
}
