package com.quabevex.app.ui;

import com.quabevex.app.data.Product;

/**
 * enabled means store destination for kind 0 and tile selected for kind 1. The type of payload
 * also follows kind.
 */
public final class NavStoreLambda implements V2.c_2 {
    public final int kind;
    public final Object payload;
    public final boolean enabled;

    public NavStoreLambda(H1.o_2 navigator, boolean isStoreDest) {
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
                H1.G_2 item = (H1.G_2) arg1;
                H1.o_2 navigator = (H1.o_2) payload;
                boolean isStoreDest = enabled;
                return NavKt.applyNavOptions(navigator, isStoreDest, item);
            // Reached by kind 1, set only by the Product constructor.
            default:
                F0.u_2 semantics = (F0.u_2) arg1;
                boolean selected = enabled;
                Product productPlan = (Product) payload;
                return StoreScreensKt.planTileSemantics(selected, productPlan, semantics);
        }
    }
}
