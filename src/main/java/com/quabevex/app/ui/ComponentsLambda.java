package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition entry shared by two components; {@code mode} picks which one runs. */
public final class ComponentsLambda implements Function2 {
    public final Function content;
    public final boolean enabled;
    public final Object label;
    public final String text;
    public final boolean selected;
    public final ImageVector colors;
    public final int firstIndex;
    public final int secondIndex;
    public final int mode;

    /**
     * Mode 0 for ToggleRow: label holds a String and content a Function1.
     */
    public ComponentsLambda(String text, String label, boolean enabled, boolean selected, ImageVector colors, Function1 content, int firstIndex, int secondIndex) {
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
        // label and content are cast by mode. Note PrimaryButton takes label after selected,
        // while ToggleRow takes it right after text.
        switch (this.mode) {
            case 0:
                // ToggleRow (Components.kt): text, label as the subtitle, enabled as checked, selected
                // as enabled, colors as the icon, content as onChange.
                ComponentsKt.ToggleRow(text, (String) label, enabled, selected, colors, (Function1) content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(firstIndex | 1), secondIndex);
                return Unit.INSTANCE;
            default:
                // PrimaryButton (Components.kt): enabled as loading, selected as enabled, label as the
                // modifier, colors as the icon, content as onClick.
                ComponentsKt.PrimaryButton(text, enabled, selected, (Modifier) label, colors, (Function0) content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(firstIndex | 1), secondIndex);
                return Unit.INSTANCE;
        }
    }

    /**
     * Mode 1 for PrimaryButton: label holds a Modifier and content a Function0. Both lambda kinds are
     * stored in the Function field and cast back in invoke.
     */
    public ComponentsLambda(String text, boolean enabled, boolean selected, Modifier label, ImageVector colors, Function0 content, int firstIndex, int secondIndex) {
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
