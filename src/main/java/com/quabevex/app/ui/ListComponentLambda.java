package com.quabevex.app.ui;

import java.util.List;

/** Recomposition entry shared by the item list and the login field; {@code mode} picks which one runs. */
public final class ListComponentLambda implements V2.e_2 {
    public final Object items;
    public final V2.c_2 content;
    public final Object title;
    public final int count;
    public final boolean enabled;
    public final int firstIndex;
    public final int secondIndex;
    public final int mode;

    /**
     * Mode 0 for itemList: items holds a List and title an a0.o_2.
     */
    public ListComponentLambda(List items, int count, a0.o_2 title, boolean enabled, V2.c_2 content, int firstIndex, int secondIndex) {
        this.mode = 0;
        this.items = items;
        this.count = count;
        this.title = title;
        this.enabled = enabled;
        this.content = content;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // items and title are cast by mode. Filling them with the other mode's types throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                return ComponentsKt.itemList((List) items, count, (a0.o_2) title, enabled, content, firstIndex, secondIndex, (O.m_2) object, ((Number) object2).intValue());
            default:
                return LoginScreensKt.loginField((String) items, content, (String) title, count, enabled, firstIndex, secondIndex, (O.m_2) object, ((Number) object2).intValue());
        }
    }

    /**
     * Mode 1 for loginField: items and title hold Strings. It is declared after invoke but works
     * like the mode 0 constructor.
     */
    public ListComponentLambda(String items, V2.c_2 content, String title, int count, boolean enabled, int firstIndex, int secondIndex) {
        this.mode = 1;
        this.items = items;
        this.content = content;
        this.title = title;
        this.count = count;
        this.enabled = enabled;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
