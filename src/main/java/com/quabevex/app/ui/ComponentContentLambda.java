package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recomposition entry shared by two components; {@code mode} picks which one runs. */
public final class ComponentContentLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final Function0<Unit> content;
    public final int index;
    public final boolean enabled;
    public final int mode;

    /**
     * mode 0 builds the action button, and every other value builds the category row. Both get the
     * same four captured values followed by the two invoke arguments.
     */
    public ComponentContentLambda(String text, boolean enabled, Function0<Unit> content, int index, int mode) {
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
                // Restart of Chip(text, active, onClick); index is its $changed.
                ComponentsKt.Chip(text, enabled, content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            default:
                // Restart of CategoryRow(text, selected, onClick); index is its $changed.
                StoreScreensKt.CategoryRow(text, enabled, content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
        }
    }
}
