package com.quabevex.app.ui;

/**
 * The subtitle field changes role with the constructor. Type 0 keeps an a0.o_2 modifier there, and
 * type 1 keeps a String. The palette field holds an n0.e_2 in both cases.
 */
public final class AccountLambdaB implements V2.e_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final String title;
    public final Object subtitle;
    public final n0.e_2 palette;
    public final V2.a_2 callback;
    public final int slotIndex;
    public final int flags;

    /**
     * Parameter order differs from the other constructor: slotIndex comes third and the callback
     * fifth. Callers must follow each signature.
     */
    public AccountLambdaB(String title, n0.e_2 imageVector, int slotIndex, a0.o_2 modifier,
                   V2.a_2 callback, int flags) {
        this.$type = 0;
        this.title = title;
        this.palette = imageVector;
        this.slotIndex = slotIndex;
        this.subtitle = modifier;
        this.callback = callback;
        this.flags = flags;
    }

    public AccountLambdaB(String title, String subtitle, n0.e_2 imageVector, V2.a_2 callback,
                   int slotIndex, int flags) {
        this.$type = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.palette = imageVector;
        this.callback = callback;
        this.slotIndex = slotIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch ($type) {
            case 0: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                V2.a_2 callback = this.callback;
                int flags = this.flags;
                // The subtitle field is cast to a0.o_2 here, so it must have come from the type 0
                // constructor.
                return AccountScreensKt.showQuickTile(title, palette, slotIndex,
                        (a0.o_2) subtitle, callback, flags, composer, intValue);
            }
            default: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                int slotIndex = this.slotIndex;
                int flags = this.flags;
                return ComponentsKt.settingsRow(title, (String) subtitle, palette, callback, slotIndex,
                        flags, composer, intValue);
            }
        }
    }
}
