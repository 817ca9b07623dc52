package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The subtitle field changes role with the constructor. Type 0 keeps a Modifier there, and
 * type 1 keeps a String. The palette field holds an ImageVector in both cases.
 */
public final class AccountLambdaB implements Function2<Object, Object, Object> {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final String title;
    public final Object subtitle;
    public final ImageVector palette;
    public final Function0<Unit> callback;
    public final int slotIndex;
    public final int flags;

    /**
     * Parameter order differs from the other constructor: slotIndex comes third and the callback
     * fifth. Callers must follow each signature.
     */
    public AccountLambdaB(String title, ImageVector imageVector, int slotIndex, Modifier modifier,
                   Function0<Unit> callback, int flags) {
        this.type = 0;
        this.title = title;
        this.palette = imageVector;
        this.slotIndex = slotIndex;
        this.subtitle = modifier;
        this.callback = callback;
        this.flags = flags;
    }

    public AccountLambdaB(String title, String subtitle, ImageVector imageVector, Function0<Unit> callback,
                   int slotIndex, int flags) {
        this.type = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.palette = imageVector;
        this.callback = callback;
        this.slotIndex = slotIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (type) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                Function0<Unit> callback = this.callback;
                int flags = this.flags;
                // The subtitle field is cast to Modifier here, so it must have come from the type 0
                // constructor.
                // Restart of QuickTile(label, icon, badge, modifier, onClick); flags is its $changed.
                AccountScreensKt.QuickTile(title, palette, slotIndex,
                        (Modifier) subtitle, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                int slotIndex = this.slotIndex;
                int flags = this.flags;
                // Restart of Empty(text, action, icon, onAction); slotIndex is its $changed and
                // flags its $default.
                ComponentsKt.Empty(title, (String) subtitle, palette, callback, composer,
                        RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1), flags);
                return Unit.INSTANCE;
            }
        }
    }
}
