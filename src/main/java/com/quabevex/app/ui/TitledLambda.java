package com.quabevex.app.ui;

/**
 * The value field must be a String for type 0, which goes to renderStep. For any other type it
 * must be an a0.o_2, which goes to renderHeader. A mismatch shows only when invoke casts it.
 */
public final class TitledLambda implements V2.e_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final Object value;
    public final int slotIndex;
    public final int flags;

    public TitledLambda(Object value, int slotIndex, int flags, int type) {
        this.$type = type;
        this.value = value;
        this.slotIndex = slotIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch ($type) {
            case 0: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                int slotIndex = this.slotIndex;
                int flags = this.flags;
                return ConnectScreensKt.renderStep((String) value, slotIndex, flags, composer,
                        intValue);
            }
            default: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                int slotIndex = this.slotIndex;
                int flags = this.flags;
                return LoginScreensKt.renderHeader((a0.o_2) value, slotIndex, flags, composer, intValue);
            }
        }
    }
}
