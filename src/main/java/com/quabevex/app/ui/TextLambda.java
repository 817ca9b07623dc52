package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The text field holds a Function3 action for type 0 and a String for type 1. slotIndex comes first
 * only in the text badge constructor.
 */
public final class TextLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final long timestamp;
    public final int slotIndex;
    public final Object text;

    public TextLambda(long timestamp, Function3<? super Long, ? super Composer, ? super Integer, Unit> action, int slotIndex) {
        this.type = 0;
        this.timestamp = timestamp;
        this.text = action;
        this.slotIndex = slotIndex;
    }

    public TextLambda(int slotIndex, long timestamp, String text) {
        this.type = 1;
        this.text = text;
        this.timestamp = timestamp;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (type) {
            case 0: {
                Composer composer = (Composer) obj;
                // The second argument must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) changed).intValue();
                Function3<? super Long, ? super Composer, ? super Integer, Unit> action = (Function3) text;
                int slotIndex = this.slotIndex;
                // Restart of CountUp(value, content); slotIndex is its $changed.
                AccountScreensKt.CountUp(timestamp, action, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                long timestamp = this.timestamp;
                int slotIndex = this.slotIndex;
                // Restart of Pill(text, color); timestamp is the packed Color, slotIndex its $changed.
                ComponentsKt.Pill((String) text, timestamp, composer, RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
