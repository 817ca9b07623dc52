package com.quabevex.app.ui;

/** Recomposition entry shared by two components; {@code mode} picks which one runs. */
public final class ComponentContentLambda implements V2.e_2 {
    public final String text;
    public final V2.a_2 content;
    public final int index;
    public final boolean enabled;
    public final int mode;

    /**
     * mode 0 builds the action button, and every other value builds the category row. Both get the
     * same four captured values followed by the two invoke arguments.
     */
    public ComponentContentLambda(String text, boolean enabled, V2.a_2 content, int index, int mode) {
        this.mode = mode;
        this.text = text;
        this.enabled = enabled;
        this.content = content;
        this.index = index;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                return ComponentsKt.actionButton(text, enabled, content, index, (O.m_2) object, ((Number) object2).intValue());
            default:
                return StoreScreensKt.categoryRowRestart(text, enabled, content, index, (O.m_2) object, ((Number) object2).intValue());
        }
    }
}
