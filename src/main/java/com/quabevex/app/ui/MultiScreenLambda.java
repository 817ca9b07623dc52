package com.quabevex.app.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.quabevex.app.data.Product;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * Two unrelated callbacks share these fields, so several are typed Object. The constructor that
 * was used fixes type and therefore what each field holds.
 */
public final class MultiScreenLambda implements Function1 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final Object sessionList;
    public final State controllerA;
    public final State controllerB;
    public final AppViewModel viewModel;
    public final Object palette;
    public final Object navState;
    public final Object callback;
    public final State controllerC;
    public final State controllerD;
    public final State controllerE;
    public final State controllerF;
    public final State controllerG;

    /**
     * Always type 0. sessionList holds the coroutine scope, palette the Product, navState the
     * timestamp and callback the MutableIntState. In this mode invoke expects a String code.
     */
    public MultiScreenLambda(CoroutineScope coroutineScope, AppViewModel appViewModel, Product product, Long timestamp, MutableState controllerA, MutableIntState callbackRef, MutableState controllerB, MutableState controllerC, MutableState controllerD, MutableState controllerE, MutableState controllerF, MutableState controllerG) {
        this.type = 0;
        this.sessionList = coroutineScope;
        this.controllerA = controllerA;
        this.controllerB = controllerB;
        this.viewModel = appViewModel;
        this.palette = product;
        // The timestamp may be null, and the Long cast in invoke passes null on.
        this.navState = timestamp;
        this.callback = callbackRef;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.controllerG = controllerG;
    }

    /**
     * Always type 1. The fields hold what their names say, and callback holds the CoroutineScope. In this
     * mode invoke expects a LazyListScope.
     */
    public MultiScreenLambda(List list, State controllerA, AppViewModel appViewModel, State controllerB, Palette palette, NavController navState, State controllerC, State controllerD, State controllerE, State controllerF, CoroutineScope ctx, State controllerG) {
        this.type = 1;
        this.sessionList = list;
        this.controllerA = controllerA;
        this.viewModel = appViewModel;
        this.controllerB = controllerB;
        this.palette = palette;
        this.navState = navState;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.callback = ctx;
        this.controllerG = controllerG;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0: {
                String code = (String) obj;
                // These casts succeed only for instances built by the first constructor.
                // CheckoutCardContent's code field: A is the typed code, B the applied one, then the
                // quote, payment methods, chosen method, use-wallet and error states.
                CheckoutCardContentKt.checkoutCodeChanged(code, (MutableState) controllerA, (MutableState) controllerB, (CoroutineScope) sessionList, viewModel, (Product) palette, (Long) navState, (MutableIntState) callback, (MutableState) controllerC, (MutableState) controllerD, (MutableState) controllerE, (MutableState) controllerF, (MutableState) controllerG);
                return Unit.INSTANCE;
            }
            default: {
                LazyListScope composerState = (LazyListScope) obj;
                // LocationsScreen's list: A..G are the services, selected service, servers, chosen
                // server, favourites, measuring flag and delays, in the order the list captures them.
                ConnectScreensKt.locationsPage(composerState, (List) sessionList, controllerA, viewModel, controllerB, (Palette) palette, (NavController) navState, controllerC, controllerD, controllerE, controllerF, (CoroutineScope) callback, controllerG);
                return Unit.INSTANCE;
            }
        }
    }
}
