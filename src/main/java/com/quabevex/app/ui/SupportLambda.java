package com.quabevex.app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.navigation.NavController;

import com.quabevex.app.data.Product;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Type 0 requests a checkout quote, and any other value submits a support ticket. The context
 * field holds a Context or a Product, picker holds a SnapshotStateList or a MutableState, and navState holds a
 * NavController or a MutableIntState.
 */
public final class SupportLambda implements Function0 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final CoroutineScope session;
    public final MutableState controllerA;
    public final Object context;
    public final AppViewModel viewModel;
    public final Long timestamp;
    public final Object picker;
    public final Object navState;
    public final MutableState controllerB;
    public final MutableState controllerC;
    public final MutableState controllerD;
    public final MutableState controllerE;
    public final MutableState controllerF;

    /**
     * Always type 1, and the fields hold what their names say.
     */
    public SupportLambda(CoroutineScope coroutineScope, MutableState controllerA, Context context, AppViewModel appViewModel, Long timestamp, SnapshotStateList contextHolder, NavController navState,
                  MutableState controllerB, MutableState controllerC, MutableState controllerD, MutableState controllerE, MutableState controllerF) {
        this.type = 1;
        this.session = coroutineScope;
        this.controllerA = controllerA;
        this.context = context;
        this.viewModel = appViewModel;
        this.timestamp = timestamp;
        this.picker = contextHolder;
        this.navState = navState;
        this.controllerB = controllerB;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
    }

    /**
     * Always type 0. Here viewModel comes second, the Product goes into context, the MutableIntState goes
     * into navState, and the picker reference comes last.
     */
    public SupportLambda(CoroutineScope coroutineScope, AppViewModel appViewModel, Product product, Long timestamp, MutableState controllerA, MutableIntState callbackRef, MutableState controllerB, MutableState controllerC, MutableState controllerD, MutableState controllerE, MutableState controllerF, MutableState pickerRef) {
        this.type = 0;
        this.session = coroutineScope;
        this.viewModel = appViewModel;
        this.context = product;
        this.timestamp = timestamp;
        this.controllerA = controllerA;
        this.navState = callbackRef;
        this.controllerB = controllerB;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.picker = pickerRef;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                // These casts undo the field reuse and succeed only for instances from the
                // matching constructor.
                // The checkout's apply button (CheckoutCardContent.kt): timestamp is the renewed
                // service, A the typed code, navState the quantity, then B quote, C applied code,
                // D payment methods, E chosen method, F use-wallet and picker the error.
                CheckoutCardContentKt.requestCheckoutQuote(session, viewModel, (Product) context, timestamp, controllerA, (MutableIntState) navState, controllerB, controllerC, controllerD, controllerE, controllerF, (MutableState) picker);
                return Unit.INSTANCE;
            default:
                // The new-ticket send through TicketSubmitJob (TicketSubmitJob.kt): timestamp is the
                // service, A the sending flag, then B attach-report, C subject, D body, E department
                // and F the error.
                TicketSubmitJobKt.submitTicket(session, controllerA, (Context) context, viewModel, timestamp, (SnapshotStateList<Uri>) picker, (NavController) navState, controllerB, controllerC, controllerD, controllerE, controllerF);
                return Unit.INSTANCE;
        }
    }
}
