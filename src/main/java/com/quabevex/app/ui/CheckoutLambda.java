/*
 * Pay-button action for checkout. invoke sets the busy state to true and clears the error state on
 * the calling thread. It then launches a coroutine on the captured scope that runs
 * checkoutBuyAction with all captured values, and returns Unit without waiting for it.
 */
package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import com.quabevex.app.data.Placed;
import com.quabevex.app.data.Product;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * A zero-argument action that forwards fourteen captured values to checkoutBuyAction in constructor
 * order. Seven parameters share the type MutableState, so swapping two still compiles but passes the
 * wrong state.
 */
public final class CheckoutLambda implements Function0<Object> {

    public final CoroutineScope session;

    public final MutableState<Boolean> controllerA;

    public final MutableState<String> controllerB;

    /**
     * A boxed Long, so null can be captured here; it is forwarded unchanged as checkoutBuyAction's
     * first argument.
     */
    public final Long timestamp;

    public final AppViewModel viewModel;

    public final Product product;

    public final Context context;

    public final NavController navState;

    public final MutableState<String> controllerC;

    public final MutableState<String> controllerD;

    public final MutableState<Boolean> controllerE;

    public final MutableState<Boolean> controllerF;

    /**
     * The only int-typed state. It sits between controllerF and controllerG in the forwarded call.
     */
    public final MutableIntState methodState;

    public final MutableState<Placed> controllerG;

    public CheckoutLambda(CoroutineScope session, MutableState<Boolean> controllerA, MutableState<String> controllerB, Long timestamp, AppViewModel appViewModel, Product product, Context context, NavController navState, MutableState<String> controllerC, MutableState<String> controllerD, MutableState<Boolean> controllerE, MutableState<Boolean> controllerF, MutableIntState methodRef, MutableState<Placed> controllerG) {
        this.session = session;
        this.controllerA = controllerA;
        this.controllerB = controllerB;
        this.timestamp = timestamp;
        this.viewModel = appViewModel;
        this.product = product;
        this.context = context;
        this.navState = navState;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.methodState = methodRef;
        this.controllerG = controllerG;
    }

    @Override
    public final Object invoke() {
        // checkoutContent, the pay button: busy = true; err = null; scope.launch { checkoutBuyAction(renewOf, vm, prod,
        // context, nav, pay, promo, wantWallet, agree, qty, placed, err, busy) }. controllerA is busy, controllerB err.
        controllerA.setValue(true);
        // Both state writes happen before launch, so the busy flag and the cleared error are
        // already set when invoke returns. The purchase work itself runs inside the launched
        // coroutine.
        controllerB.setValue(null);
        // The Job returned by launch is not kept, so this action cannot cancel the purchase;
        // cancelling session cancels it. controllerB and controllerA, written above, are passed
        // last, after controllerG, so the coroutine can update them.
        BuildersKt.launch(session, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, cont) -> CheckoutBuyActionKt.checkoutBuyAction(timestamp, viewModel, product, context, navState, controllerC, controllerD, controllerE, controllerF, methodState, controllerG, controllerB, controllerA, cont));
        return Unit.INSTANCE;
    }
}
