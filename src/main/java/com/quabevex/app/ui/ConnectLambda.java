package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConnectLambda implements Function2 {
    public final boolean f$0;
    public final int f$1;

    /**
     * The arguments arrive as (int, boolean) but statusDot receives the boolean first.
     */
    public ConnectLambda(int i, boolean z) {
        this.f$0 = z;
        this.f$1 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Integer) obj2).intValue();
        ConnectScreensKt.RadioDot(this.f$0, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$1 | 1));
        return Unit.INSTANCE;
    }
}
