package com.quabevex.app.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Types 0 and 1 apply the connect screen's pulse scale and scale. Any other value uses the
 * troubleshoot pulse scale. All branches expect a GraphicsLayerScope argument.
 */
public final class DeviceScreenLambda implements Function1 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final Animatable deviceState;

    public DeviceScreenLambda(Animatable deviceState, int type) {
        this.type = type;
        this.deviceState = deviceState;
    }

    @Override
    public final Object invoke(Object obj) {
        // RadarScope's core (ConnectScreens.kt) and StepMark (TroubleshootScreen.kt) both scale
        // their layer by the Animatable's value on both axes; applyScale is that layer block.
        switch (type) {
            case 0: {
                GraphicsLayerScope state = (GraphicsLayerScope) obj;
                ConnectScreensKt.applyScale(deviceState, state);
                return Unit.INSTANCE;
            }
            case 1: {
                GraphicsLayerScope state = (GraphicsLayerScope) obj;
                ConnectScreensKt.applyScale(deviceState, state);
                return Unit.INSTANCE;
            }
            default: {
                GraphicsLayerScope state = (GraphicsLayerScope) obj;
                ConnectScreensKt.applyScale(deviceState, state);
                return Unit.INSTANCE;
            }
        }
    }
}
