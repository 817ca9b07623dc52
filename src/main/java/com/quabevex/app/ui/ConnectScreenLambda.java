package com.quabevex.app.ui;

import O.Z0_2;

/**
 * Type 0 needs a t.H_2 controller and an h0.E_2 argument. Any other type needs an O.e0_2
 * controller and an f.a_2 argument, or the casts throw.
 */
public final class ConnectScreenLambda implements V2.c_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final Z0_2 controller;
    public final int index;

    public ConnectScreenLambda(int index, Z0_2 screenController, int type) {
        this.$type = type;
        this.index = index;
        this.controller = screenController;
    }

    @Override
    public final Object invoke(Object obj) {
        switch ($type) {
            case 0:
                h0.E_2 state = (h0.E_2) obj;
                return ConnectScreensKt.applyStepAlpha(index, (t.H_2) this.controller, state);
            default:
                O.e0_2 refHolder = (O.e0_2) this.controller;
                f.a_2 screenInput = (f.a_2) obj;
                return LoginScreensKt.stepTransition(index, refHolder, screenInput);
        }
    }
}
