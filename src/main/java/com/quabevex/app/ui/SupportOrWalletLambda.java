package com.quabevex.app.ui;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class SupportOrWalletLambda implements Function1 {
    // 0 builds the support page, anything else the wallet page.
    public final int $$id;
    public final AppViewModel f$0;
    public final m3.c_2 f$1;
    public final Context f$2;
    public final H1.o_2 f$3;
    public final Object f$4;
    public final Palette f$5;

    /**
     * This constructor puts an O.e0_2 in f$4 and always sets $$id 1, so it only builds the wallet
     * page.
     */
    public SupportOrWalletLambda(AppViewModel appViewModel, m3.c_2 scope, Context context, H1.o_2 navController, O.e0_2 state, Palette palette) {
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
    public SupportOrWalletLambda(AppViewModel appViewModel, m3.c_2 scope, Context context, Long ticketId, H1.o_2 navController, Palette palette) {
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
                z.q_2 columnScope = (z.q_2) obj;
                // A null ticketId passes this cast and is forwarded as null.
                Long ticketId = (Long) this.f$4;
                return SupportScreensKt.supportPageContent(this.f$0, this.f$1, this.f$2, ticketId, this.f$3, this.f$5, columnScope);
            default:
                z.q_2 columnScope2 = (z.q_2) obj;
                O.e0_2 state = (O.e0_2) this.f$4;
                return WalletScreensKt.walletPageContent(this.f$0, this.f$1, this.f$2, this.f$3, state, this.f$5, columnScope2);
        }
    }
}
