/*
 * A one-argument callback with two shapes, chosen by which constructor is used. The NavController
 * constructor sets kind 0 and passes a NavOptionsBuilder to NavKt.applyNavOptions. The Product
 * constructor sets kind 1 and passes a SemanticsPropertyReceiver to
 * StoreScreensKt.planTileSemantics. payload and enabled serve both shapes, so their meaning
 * depends on kind.
 */
package com.quabevex.app.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilder;

import com.quabevex.app.data.Product;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavStoreLambda implements Function1 {
    public final int kind;
    public final Object payload;
    public final boolean enabled;

    public NavStoreLambda(NavController navigator, boolean isStoreDest) {
        this.kind = 0;
        this.payload = navigator;
        this.enabled = isStoreDest;
    }

    public NavStoreLambda(boolean isSelected, Product plan) {
        this.kind = 1;
        this.enabled = isSelected;
        this.payload = plan;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (kind) {
            case 0:
                NavOptionsBuilder item = (NavOptionsBuilder) arg1;
                NavController navigator = (NavController) payload;
                boolean isStoreDest = enabled;
                NavKt.applyNavOptions(navigator, isStoreDest, item);
                return Unit.INSTANCE;
            // The two constructors only ever set kind 1 here, with a Product in payload.
            default:
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) arg1;
                boolean selected = enabled;
                Product productPlan = (Product) payload;
                StoreScreensKt.planTileSemantics(selected, productPlan, semantics);
                return Unit.INSTANCE;
        }
    }
}
