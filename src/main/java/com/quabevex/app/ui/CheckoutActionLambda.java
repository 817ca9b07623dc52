package com.quabevex.app.ui;

import com.quabevex.app.data.PayMethod;

/**
 * Both branches take the same payment method and reference. Type 0 calls chooseMethod, and every
 * other value calls pickMethod.
 */
public final class CheckoutActionLambda implements V2.a_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final PayMethod payMethod;
    public final O.e0_2 controller;

    public CheckoutActionLambda(PayMethod payMethod, O.e0_2 controllerRef, int type) {
        this.$type = type;
        this.payMethod = payMethod;
        this.controller = controllerRef;
    }

    @Override
    public final Object invoke() {
        switch ($type) {
            case 0: {
                PayMethod method = payMethod;
                O.e0_2 controllerRef = controller;
                return StoreScreensKt$CheckoutScreen$2$1$1$2.chooseMethod(method, controllerRef);
            }
            default: {
                PayMethod method = payMethod;
                O.e0_2 controllerRef = controller;
                return StoreScreensKt$CheckoutScreen$2$1$1$2.pickMethod(method, controllerRef);
            }
        }
    }
}
