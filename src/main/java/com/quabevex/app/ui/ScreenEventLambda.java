package com.quabevex.app.ui;

import H1.C_2;

import O.J_2;
import O.Z0_2;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * One Function1 for ten unrelated handlers. Each case casts f$0, f$1 and the argument to its own
 * types, so an id must be paired with matching captures.
 */
public final class ScreenEventLambda implements Function1 {
    public final int $$id;
    public final Object f$0;
    public final Object f$1;

    /**
     * This constructor always sets $$id 1. The scope goes to f$1 and the view model to f$0, the
     * reverse of parameter order, as case 1 expects.
     */
    public ScreenEventLambda(h3.z_2 scope, AppViewModel appViewModel) {
        this.$$id = 1;
        this.f$1 = scope;
        this.f$0 = appViewModel;
    }

    /**
     * The id sits between the two captures: obj is stored as f$0 and obj2 as f$1.
     */
    public ScreenEventLambda(Object obj, int i, Object obj2) {
        this.$$id = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                // The argument must be a boxed Integer; null throws NullPointerException on
                // unboxing.
                int index = ((Integer) obj).intValue();
                List items = (List) this.f$1;
                return AccountScreensKt$AccountTab$1$1$5$1.onOptionSelected((AppViewModel) this.f$0, items, index);
            case 1:
                // The argument must be a boxed Boolean; null throws NullPointerException on
                // unboxing.
                boolean checked = ((Boolean) obj).booleanValue();
                return AccountScreensKt$LockSettingsScreen$2$1$3$1.onLockToggled((h3.z_2) this.f$1, (AppViewModel) this.f$0, checked);
            case 2:
                h0.E_2 input = (h0.E_2) obj;
                return ConnectScreensKt$LocationsScreen$3.onInput((O.e0_2) this.f$0, (Z0_2) this.f$1, input);
            case 3:
                Function1 action = (Function1) obj;
                return AccountScreensKt.launchAction((m3.c_2) this.f$0, (O.e0_2) this.f$1, action);
            case 4:
                J_2 effectScope = (J_2) obj;
                return LoginScreensKt.launcherEffect((d.h_2) this.f$0, (Context) this.f$1, effectScope);
            case 5:
                String code = (String) obj;
                return LoginScreensKt.onCodeChanged((Screen.Code) this.f$0, (O.e0_2) this.f$1, code);
            case 6:
                j0.e_2 drawScope = (j0.e_2) obj;
                return LoginScreensKt.drawOverlay((Palette) this.f$0, (t.H_2) this.f$1, drawScope);
            case 7:
                H1.A_2 graphBuilder = (H1.A_2) obj;
                return NavKt.buildNavGraph((AppViewModel) this.f$0, (C_2) this.f$1, graphBuilder);
            case 8:
                TextView view = (TextView) obj;
                return SupportScreensKt.bindHtml((Palette) this.f$0, (String) this.f$1, view);
            // Covers 9 and any unlisted id.
            default:
                f.a_2 event = (f.a_2) obj;
                return UpdateScreensKt.onLifecycleEvent((AppViewModel) this.f$0, (O.e0_2) this.f$1, event);
        }
    }
}
