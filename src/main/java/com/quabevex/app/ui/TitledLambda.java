package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The value field must be a String for type 0, which goes to Step. For any other type it
 * must be a Modifier, which goes to LoginRadar. A mismatch shows only when invoke casts it.
 */
public final class TitledLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final Object value;
    public final int slotIndex;
    public final int flags;

    public TitledLambda(Object value, int slotIndex, int flags, int type) {
        this.type = type;
        this.value = value;
        this.slotIndex = slotIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (type) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                int slotIndex = this.slotIndex;
                int flags = this.flags;
                // Restart of Step(text, stage); flags is its $changed.
                ConnectScreensKt.Step((String) value, slotIndex, composer,
                        RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                int slotIndex = this.slotIndex;
                int flags = this.flags;
                // Restart of LoginRadar(modifier); slotIndex is its $changed and flags its $default.
                LoginScreensKt.LoginRadar((Modifier) value, composer,
                        RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1), flags);
                return Unit.INSTANCE;
            }
        }
    }
}
