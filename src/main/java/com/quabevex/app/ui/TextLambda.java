package com.quabevex.app.ui;

/**
 * The text field holds a V2.f_2 action for type 0 and a String for type 1. slotIndex comes first
 * only in the text badge constructor.
 */
public final class TextLambda implements V2.e_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final long timestamp;
    public final int slotIndex;
    public final Object text;

    public TextLambda(long timestamp, V2.f_2 action, int slotIndex) {
        this.$type = 0;
        this.timestamp = timestamp;
        this.text = action;
        this.slotIndex = slotIndex;
    }

    public TextLambda(int slotIndex, long timestamp, String text) {
        this.$type = 1;
        this.text = text;
        this.timestamp = timestamp;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch ($type) {
            case 0: {
                O.m_2 composer = (O.m_2) obj;
                // The second argument must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) changed).intValue();
                V2.f_2 action = (V2.f_2) text;
                int slotIndex = this.slotIndex;
                return AccountScreensKt.invokeCountUp(timestamp, action, slotIndex, composer, intValue);
            }
            default: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                long timestamp = this.timestamp;
                int slotIndex = this.slotIndex;
                return ComponentsKt.textBadge((String) text, timestamp, slotIndex, composer, intValue);
            }
        }
    }
}
