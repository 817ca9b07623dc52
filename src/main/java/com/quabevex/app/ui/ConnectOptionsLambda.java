package com.quabevex.app.ui;

import O.Z0_2;

import com.quabevex.app.data.ConnectOptions;

import kotlin.jvm.functions.Function1;

/**
 * f$0 is cast per case to ConnectOptions, Z0_2, Mode, O.b0_2 or Palette. A wrong type fails only
 * when invoke runs, not at construction.
 */
public final class ConnectOptionsLambda implements Function1 {
    public final int $$id;
    public final Object f$0;

    public ConnectOptionsLambda(int i, Object obj) {
        this.$$id = i;
        this.f$0 = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                return AccountScreensKt$ConnectSettingsScreen$1$1$1.updateOptions((ConnectOptions) this.f$0, (I2.p_2) obj);
            case 1:
                return ComponentsKt$press$1.onPress((Z0_2) this.f$0, (h0.E_2) obj);
            case 2:
                return ConnectScreensKt.describeMode((Mode) this.f$0, (F0.u_2) obj);
            case 3:
                return ServiceScreensKt$UsageScreen$2$1$2$2$1$1.describeUsage((O.b0_2) this.f$0, (F0.u_2) obj);
            // Covers 4 and any unlisted id.
            default:
                return LoginScreensKt.drawBackground((Palette) this.f$0, (j0.e_2) obj);
        }
    }
}
