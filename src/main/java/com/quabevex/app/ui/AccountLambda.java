/*
 * Compose restart callback that re-runs one of two composables with a captured view model. invoke
 * takes a Composer and an Integer. Types 0 and 1 both call TelegramCard, and every other type
 * calls AppNav, each with the composer and a flag word built from slotIndex. The fields are final,
 * so an instance always targets the same composable.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccountLambda implements Function2<Object, Object, Object> {
    // Selects which screen this instance composes.
    public final int type;
    public final AppViewModel viewModel;
    public final int slotIndex;

    /**
     * type is the last parameter and slotIndex the second, and both are int, so swapping them at a
     * call site compiles but changes which composable runs.
     */
    public AccountLambda(AppViewModel appViewModel, int slotIndex, int type) {
        this.type = type;
        this.viewModel = appViewModel;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (type) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                int slotIndex = this.slotIndex;
                // slotIndex | 1 sets the lowest bit before updateChangedFlags sees the value: 4
                // becomes 5, and 5 stays 5.
                AccountScreensKt.TelegramCard(vm, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                int slotIndex = this.slotIndex;
                AccountScreensKt.TelegramCard(vm, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                int slotIndex = this.slotIndex;
                NavKt.AppNav(vm, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
