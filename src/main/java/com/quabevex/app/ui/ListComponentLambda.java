package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition entry shared by the item list and the login field; {@code mode} picks which one runs. */
public final class ListComponentLambda implements Function2<Object, Object, Object> {
    public final Object items;
    // Function1<Integer, Unit> in mode 0, Function1<String, Unit> in mode 1.
    public final Function1 content;
    public final Object title;
    public final int count;
    public final boolean enabled;
    public final int firstIndex;
    public final int secondIndex;
    public final int mode;

    /**
     * Mode 0 for Segmented: items holds a List and title a Modifier.
     */
    public ListComponentLambda(List items, int count, Modifier title, boolean enabled, Function1<? super Integer, Unit> content, int firstIndex, int secondIndex) {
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
                // Restart of Segmented(options, selectedIndex, modifier, enabled, onSelect); firstIndex is
                // its $changed and secondIndex its $default.
                ComponentsKt.Segmented((List) items, count, (Modifier) title, enabled, content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(firstIndex | 1), secondIndex);
                return Unit.INSTANCE;
            default:
                // Restart of LtrField(value, onChange, placeholder, type, big); count is the packed
                // KeyboardType, firstIndex its $changed and secondIndex its $default.
                LoginScreensKt.LtrField((String) items, content, (String) title, count, enabled, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(firstIndex | 1), secondIndex);
                return Unit.INSTANCE;
        }
    }

    /**
     * Mode 1 for LtrField: items and title hold Strings. It is declared after invoke but works
     * like the mode 0 constructor.
     */
    public ListComponentLambda(String items, Function1<? super String, Unit> content, String title, int count, boolean enabled, int firstIndex, int secondIndex) {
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
