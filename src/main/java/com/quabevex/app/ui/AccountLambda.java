package com.quabevex.app.ui;

/**
 * Works like AccountScreenLambda but without navigation state. Types 0 and 1 compose the two
 * Telegram card parts, and any other value composes the top-level app navigation.
 */
public final class AccountLambda implements V2.e_2 {
    // Selects which screen this instance composes.
    public final int $type;
    public final AppViewModel viewModel;
    public final int slotIndex;

    public AccountLambda(AppViewModel appViewModel, int slotIndex, int type) {
        this.$type = type;
        this.viewModel = appViewModel;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch ($type) {
            case 0: {
                O.m_2 composer = (O.m_2) obj;
                // The second argument must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showTelegramCardEntry(vm, slotIndex, composer, intValue);
            }
            case 1: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.showTelegramCard(vm, slotIndex, composer, intValue);
            }
            default: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                AppViewModel vm = viewModel;
                int slotIndex = this.slotIndex;
                return NavKt.appNavigation(vm, slotIndex, composer, intValue);
            }
        }
    }
}
