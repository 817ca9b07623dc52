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
    public final int id;
    public final AppViewModel vm;
    public final CoroutineScope coroutineScope;
    public final Context ctx;
    public final NavController navController;
    public final Object codeOrTicketId;
    public final Palette pagePalette;

    /**
     * This constructor puts a MutableState in codeOrTicketId and always sets id 1, so it only builds the wallet
     * page.
     */
    public SupportOrWalletLambda(AppViewModel appViewModel, CoroutineScope scope, Context context, NavController navController, MutableState state, Palette palette) {
        this.id = 1;
        this.vm = appViewModel;
        this.coroutineScope = scope;
        this.ctx = context;
        this.navController = navController;
        this.codeOrTicketId = state;
        this.pagePalette = palette;
    }

    /**
     * This constructor puts the ticket id in codeOrTicketId and sets id 0, the support page. codeOrTicketId is an
     * Object so that one field can serve both pages.
     */
    public SupportOrWalletLambda(AppViewModel appViewModel, CoroutineScope scope, Context context, Long ticketId, NavController navController, Palette palette) {
        this.id = 0;
        this.vm = appViewModel;
        this.coroutineScope = scope;
        this.ctx = context;
        this.codeOrTicketId = ticketId;
        this.navController = navController;
        this.pagePalette = palette;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                LazyListScope columnScope = (LazyListScope) obj;
                // A null ticketId passes this cast and is forwarded as null.
                Long ticketId = (Long) this.codeOrTicketId;
                // NewTicketScreen's Page body (SupportScreens.kt)
                SupportScreensKt.newTicketPage(columnScope, this.vm, this.coroutineScope, this.ctx, ticketId, this.navController, this.pagePalette);
                return Unit.INSTANCE;
            default:
                LazyListScope columnScope2 = (LazyListScope) obj;
                MutableState state = (MutableState) this.codeOrTicketId;
                // WalletScreen's Page body (WalletScreens.kt)
                WalletScreensKt.walletPage(columnScope2, this.vm, this.coroutineScope, this.ctx, this.navController, state, this.pagePalette);
                return Unit.INSTANCE;
        }
    }
}
