package com.quabevex.app.ui;

/** Recomposition entry shared by two tile components; {@code mode} picks which one runs. */
public final class ComponentsWrapperLambda implements V2.e_2 {
    public final V2.a_2 content;
    public final boolean enabled;
    public final h0.w_2 colors;
    public final Object label;
    public final n0.e_2 navState;
    public final String text;
    public final int firstIndex;
    public final int secondIndex;
    public final int mode;

    /**
     * Mode 1 for actionTileEntry: label holds an a0.o_2. The overload is chosen by the second
     * parameter's type, n0.e_2 here.
     */
    public ComponentsWrapperLambda(String text, n0.e_2 navState, a0.o_2 label, boolean enabled, h0.w_2 colors, V2.a_2 content, int firstIndex, int secondIndex) {
        this.mode = 1;
        this.text = text;
        this.navState = navState;
        this.label = label;
        this.enabled = enabled;
        this.colors = colors;
        this.content = content;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    /**
     * Mode 0 for colorItem: label holds a String, given as the second parameter. colors and
     * navState come in a different order than in the mode 1 constructor.
     */
    public ComponentsWrapperLambda(String text, String label, h0.w_2 colors, n0.e_2 navState, boolean enabled, V2.a_2 content, int firstIndex, int secondIndex) {
        this.mode = 0;
        this.text = text;
        this.label = label;
        this.colors = colors;
        this.navState = navState;
        this.enabled = enabled;
        this.content = content;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // Only 0 runs colorItem. Any other mode runs actionTileEntry, which needs label to be an
        // a0.o_2.
        switch (this.mode) {
            case 0:
                return ComponentsKt.colorItem(text, (String) label, colors, navState, enabled, content, firstIndex, secondIndex, (O.m_2) object, ((Number) object2).intValue());
            default:
                return ServiceScreensKt.actionTileEntry(text, navState, (a0.o_2) label, enabled, colors, content, firstIndex, secondIndex, (O.m_2) object, ((Number) object2).intValue());
        }
    }
}
