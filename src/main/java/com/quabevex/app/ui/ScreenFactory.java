package com.quabevex.app.ui;

/**
 * Supplies initial values: types 0 to 3 give a connect state, two login states or the default
 * palette. Any other value returns the result of doNothing.
 */
public final class ScreenFactory implements V2.a_2 {
    // Selects which initial value this instance produces.
    public final int $type;

    public ScreenFactory(int type) {
        this.$type = type;
    }

    @Override
    public final Object invoke() {
        switch ($type) {
            case 0:
                return ConnectScreensKt.createEmptyState();
            case 1:
                return LoginScreensKt.initialLoginState();
            case 2:
                return LoginScreensKt.initialInputState();
            case 3:
                return ThemeKt.getDefaultPalette();
            default:
                return UpdateScreensKt.doNothing();
        }
    }
}
