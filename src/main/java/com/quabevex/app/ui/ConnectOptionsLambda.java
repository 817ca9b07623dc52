package com.quabevex.app.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.quabevex.app.data.ConnectOptions;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * capture is cast per case to ConnectOptions, State, Mode, MutableIntState or Palette. A wrong type fails only
 * when invoke runs, not at construction.
 */
public final class ConnectOptionsLambda implements Function1 {
    public final int id;
    public final Object capture;

    public ConnectOptionsLambda(int id, Object obj) {
        this.id = id;
        this.capture = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // ConnectSettingsAppsLoader's first sort key: whether the app is left unpicked.
                return ConnectSettingsAppsLoaderKt.isUnpicked((ConnectOptions) this.capture, (Triple) obj);
            case 1:
                // press's layer, scaled by the pressed-state animation's current value.
                PressKt.pressScale((GraphicsLayerScope) obj, (Float) ((State) this.capture).getValue());
                return Unit.INSTANCE;
            case 2:
                ConnectScreensKt.describeMode((SemanticsPropertyReceiver) obj, (Mode) this.capture);
                return Unit.INSTANCE;
            case 3:
                UsageCardContentKt.describeUsage((SemanticsPropertyReceiver) obj, (MutableIntState) this.capture);
                return Unit.INSTANCE;
            // Covers 4 and any unlisted id.
            default:
                // RadarMark's Canvas body.
                LoginScreensKt.drawRadarMark((DrawScope) obj, (Palette) this.capture);
                return Unit.INSTANCE;
        }
    }
}
