package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import com.quabevex.app.data.PayMethod;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both branches take the same payment method and reference. Type 0 runs the row's click, and every
 * other value the RadioButton's onClick.
 */
public final class CheckoutActionLambda implements Function0 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final PayMethod payMethod;
    public final MutableState controller;

    public CheckoutActionLambda(PayMethod payMethod, MutableState controllerRef, int type) {
        this.type = type;
        this.payMethod = payMethod;
        this.controller = controllerRef;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0: {
                PayMethod method = payMethod;
                MutableState controllerRef = controller;
                // The row click of a payment method in CheckoutScreenLambda: pay = m.id.
                controllerRef.setValue(method.getId());
                return Unit.INSTANCE;
            }
            default: {
                PayMethod method = payMethod;
                MutableState controllerRef = controller;
                // The radio button of a payment method in CheckoutScreenLambda: pay = m.id.
                controllerRef.setValue(method.getId());
                return Unit.INSTANCE;
            }
        }
    }
}
