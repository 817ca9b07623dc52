/*
 * Compose restart lambda for RadioDot: given a Composer and a boxed Integer, it redraws the dot
 * with the stored selected flag and changed bits.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConnectLambda implements Function2 {
    public final boolean isSelected;
    public final int changed;

    /**
     * The arguments arrive as (int, boolean) but RadioDot receives the boolean first.
     */
    public ConnectLambda(int changed, boolean selected) {
        this.isSelected = selected;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Integer) obj2).intValue();
        // OR-ing 1 sets the lowest changed bit before updateChangedFlags adjusts the bits for the
        // restarted call; for example, changed 6 becomes 7.
        ConnectScreensKt.RadioDot(this.isSelected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
