/*
 * Shared rounded-corner shapes, built once as static fields by HelpersKt.roundedCorners and also
 * returned through getters on the single INSTANCE.
 */
package com.quabevex.app.ui;

import androidx.compose.foundation.shape.RoundedCornerShape;

/** Corner radii. */
public final class Radius {
    public static final int $stable = 0;
    public static final Radius INSTANCE = new Radius();
    /**
     * Sizes run from largest to smallest: card 22, tile 18, control 14 and small 10, in whatever
     * unit roundedCorners uses.
     */
    public static final RoundedCornerShape card = HelpersKt.roundedCorners(22);
    public static final RoundedCornerShape tile = HelpersKt.roundedCorners(18);
    public static final RoundedCornerShape control = HelpersKt.roundedCorners(14);
    public static final RoundedCornerShape small = HelpersKt.roundedCorners(10);
    /** The tile shape again, under the name some screens spell it with. */
    public static final RoundedCornerShape Tile = tile;

    /**
     * Private, so INSTANCE stays the only object.
     */
    private Radius() {
    }

    public final RoundedCornerShape getCard() {
        return card;
    }

    public final RoundedCornerShape getControl() {
        return control;
    }

    public final RoundedCornerShape getSmall() {
        return small;
    }

    public final RoundedCornerShape getTile() {
        return tile;
    }
}
