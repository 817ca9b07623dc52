package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.quabevex.app.data.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Takes a Composer and a boxed Integer. id 0 rebuilds the copy row from two Strings; any other
 * value rebuilds the service strip from a Service and a Function0.
 */
public final class ScreenLambda implements Function2 {
    // Selects which composable this shared lambda body restarts.
    public final int id;
    public final Object captureA;
    public final Object captureB;
    public final int changed;

    /**
     * The first int is stored as changed and passed through unchanged. The second int becomes id.
     */
    public ScreenLambda(int i, int i2, Object obj, Object obj2) {
        this.id = i2;
        this.captureA = obj;
        this.captureB = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.id;
        Composer c = (Composer) obj;
        // obj2 must be a boxed Integer; unboxing null throws NullPointerException.
        int i2 = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                String label = (String) this.captureA;
                String value = (String) this.captureB;
                int i3 = this.changed;
                // Restart of CopyRow(label, value); i3 is its $changed.
                AccountScreensKt.CopyRow(label, value, c, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                return Unit.INSTANCE;
            default:
                Service service = (Service) this.captureA;
                Function0 onRenew = (Function0) this.captureB;
                int i4 = this.changed;
                // Restart of ServiceStrip(service, onClick); i4 is its $changed.
                ConnectScreensKt.ServiceStrip(service, onRenew, c, RecomposeScopeImplKt.updateChangedFlags(i4 | 1));
                return Unit.INSTANCE;
        }
    }
}
