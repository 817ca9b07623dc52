package com.quabevex.app.ui;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.quabevex.app.data.Product;
import com.quabevex.app.vpn.VpnState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** Action shared by the reseller and connect screens; {@code mode} picks which one runs. */
public final class ResellerConnectAction implements Function0 {
    public final CoroutineScope dataState;
    public final MutableState firstState;
    public final MutableState secondState;
    public final AppViewModel viewModel;
    public final Object payload;
    public final State thirdState;
    public final Object callback;
    public final Object context;
    public final int mode;

    /**
     * This constructor always sets mode 1, so invoke runs toggleConnection. Here context must be
     * a Context, and payload and callback must be ManagedActivityResultLauncher values.
     */
    public ResellerConnectAction(Context context, ActivityResultLauncher payload, ActivityResultLauncher callback, MutableState firstState, MutableState secondState, State thirdState, CoroutineScope dataState, AppViewModel viewModel) {
        this.mode = 1;
        this.context = context;
        this.payload = payload;
        this.callback = callback;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.dataState = dataState;
        this.viewModel = viewModel;
    }

    /**
     * Mode 0 builds the reseller content. Here payload is a Product, callback a MutableIntState and
     * context a MutableState, not an Android Context.
     */
    public ResellerConnectAction(CoroutineScope dataState, MutableState firstState, MutableState secondState, AppViewModel viewModel, Product payload, MutableState thirdState, MutableIntState callback, MutableState context) {
        this.mode = 0;
        this.dataState = dataState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.payload = payload;
        this.thirdState = thirdState;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object invoke() {
        // Only 0 selects the reseller screen. Any other mode runs the connect page, and a field of
        // the wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                // ResellerNewForm's "ساخت اکانت" button (ResellerScreens.kt): firstState is busy,
                // secondState the error, thirdState the customer name, context the placed order.
                firstState.setValue(true);
                secondState.setValue(null);
                BuildersKt.launch(dataState, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, cont) -> SubmitResellerKt.submitReseller(viewModel, (Product) payload, (MutableState) thirdState,
                                (MutableIntState) callback, (MutableState) context, secondState, firstState, cont));
                return Unit.INSTANCE;
            default:
                // ConnectTab's toggle: firstState is preparing, secondState the connect job, thirdState
                // the service's VpnState; its connect() is connect(scope, preparing, vm, ctx, job, null).
                Context ctx = (Context) context;
                ConnectScreensKt.toggleConnection(firstState, secondState, (VpnState) thirdState.getValue(), ctx,
                        (ActivityResultLauncher) payload, (ActivityResultLauncher) callback, () -> {
                            ConnectScreensKt.connect(dataState, firstState, viewModel, ctx, secondState, null);
                            return Unit.INSTANCE;
                        });
                return Unit.INSTANCE;
        }
    }
}
