package com.quabevex.app.ui;

/** Recomposition entry shared by two components; {@code mode} picks which one runs. */
public final class ComponentsLambda implements V2.e_2 {
    public final I2.e_2 content;
    public final boolean enabled;
    public final Object label;
    public final String text;
    public final boolean selected;
    public final n0.e_2 colors;
    public final int firstIndex;
    public final int secondIndex;
    public final int mode;

    /**
     * Mode 0 for labeledSelector: label holds a String and content a V2.c_2.
     */
    public ComponentsLambda(String text, String label, boolean enabled, boolean selected, n0.e_2 colors, V2.c_2 content, int firstIndex, int secondIndex) {
        this.mode = 0;
        this.text = text;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.colors = colors;
        this.content = content;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // label and content are cast by mode. Note selectableItem takes label after selected,
        // while labeledSelector takes it right after text.
        switch (this.mode) {
            case 0:
                return ComponentsKt.labeledSelector(text, (String) label, enabled, selected, colors, (V2.c_2) content, firstIndex, secondIndex, (O.m_2) object, ((Number) object2).intValue());
            default:
                return ComponentsKt.selectableItem(text, enabled, selected, (a0.o_2) label, colors, (V2.a_2) content, firstIndex, secondIndex, (O.m_2) object, ((Number) object2).intValue());
        }
    }

    /**
     * Mode 1 for selectableItem: label holds an a0.o_2 and content a V2.a_2. Both lambda kinds are
     * stored in the I2.e_2 field and cast back in invoke.
     */
    public ComponentsLambda(String text, boolean enabled, boolean selected, a0.o_2 label, n0.e_2 colors, V2.a_2 content, int firstIndex, int secondIndex) {
        this.mode = 1;
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
        this.label = label;
        this.colors = colors;
        this.content = content;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
