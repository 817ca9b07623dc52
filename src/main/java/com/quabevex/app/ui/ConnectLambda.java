package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;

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
        return ConnectScreensKt.statusDot(this.f$0, this.f$1, composer, i);
    }
}
