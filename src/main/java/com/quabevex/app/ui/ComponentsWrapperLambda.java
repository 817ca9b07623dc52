package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recomposition entry shared by two tile components; {@code mode} picks which one runs. */
public final class ComponentsWrapperLambda implements Function2 {
    public final Function0 content;
    public final boolean enabled;
    public final Color colors;
    public final Object label;
    public final ImageVector navState;
    public final String text;
    public final int firstIndex;
    public final int secondIndex;
    public final int mode;

    /**
     * Mode 1 for ActionTile: label holds a Modifier. The overload is chosen by the second
     * parameter's type, ImageVector here.
     */
    public ComponentsWrapperLambda(String text, ImageVector navState, Modifier label, boolean enabled, Color colors, Function0 content, int firstIndex, int secondIndex) {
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
     * Mode 0 for MenuRow: label holds a String, given as the second parameter. colors and
     * navState come in a different order than in the mode 1 constructor.
     */
    public ComponentsWrapperLambda(String text, String label, Color colors, ImageVector navState, boolean enabled, Function0 content, int firstIndex, int secondIndex) {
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
        // Only 0 runs MenuRow. Any other mode runs ActionTile, which needs label to be a
        // Modifier.
        switch (this.mode) {
            case 0:
                // MenuRow (Components.kt): label as the status, colors as its colour, navState as the
                // icon, content as onClick.
                ComponentsKt.MenuRow(text, (String) label, colors, navState, enabled, content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(firstIndex | 1), secondIndex);
                return Unit.INSTANCE;
            default:
                // ActionTile (ServiceScreens.kt): navState as the icon, label as the modifier, enabled
                // as brand, colors as the tint, content as onClick.
                ServiceScreensKt.ActionTile(text, navState, (Modifier) label, enabled, colors, content, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(firstIndex | 1), secondIndex);
                return Unit.INSTANCE;
        }
    }
}
