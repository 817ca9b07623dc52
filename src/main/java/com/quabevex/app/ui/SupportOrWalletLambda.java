package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class SupportOrWalletLambda implements Function1 {
    // 0 builds the support page, anything else the wallet page.
    public final int $$id;
    public final AppViewModel f$0;
    public final CoroutineScope f$1;
    public final Context f$2;
    public final NavController f$3;
    public final Object f$4;
    public final Palette f$5;

    /**
     * This constructor puts an O.e0_2 in f$4 and always sets $$id 1, so it only builds the wallet
     * page.
     */
    public SupportOrWalletLambda(AppViewModel appViewModel, CoroutineScope scope, Context context, NavController navController, MutableState state, Palette palette) {
        this.$$id = 1;
        this.f$0 = appViewModel;
        this.f$1 = scope;
        this.f$2 = context;
        this.f$3 = navController;
        this.f$4 = state;
        this.f$5 = palette;
    }

    /**
     * This constructor puts the ticket id in f$4 and sets $$id 0, the support page. f$4 is an
     * Object so that one field can serve both pages.
     */
    public SupportOrWalletLambda(AppViewModel appViewModel, CoroutineScope scope, Context context, Long ticketId, NavController navController, Palette palette) {
        this.$$id = 0;
        this.f$0 = appViewModel;
        this.f$1 = scope;
        this.f$2 = context;
        this.f$4 = ticketId;
        this.f$3 = navController;
        this.f$5 = palette;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                LazyListScope columnScope = (LazyListScope) obj;
                // A null ticketId passes this cast and is forwarded as null.
                Long ticketId = (Long) this.f$4;
                // NewTicketScreen's Page body (SupportScreens.kt)
                SupportScreensKt.newTicketPage(columnScope, this.f$0, this.f$1, this.f$2, ticketId, this.f$3, this.f$5);
                return Unit.INSTANCE;
            default:
                LazyListScope columnScope2 = (LazyListScope) obj;
                MutableState state = (MutableState) this.f$4;
                // WalletScreen's Page body (WalletScreens.kt)
                WalletScreensKt.walletPage(columnScope2, this.f$0, this.f$1, this.f$2, this.f$3, state, this.f$5);
                return Unit.INSTANCE;
        }
    }
}
