package com.quabevex.app.ui;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.TextMeasurer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A single-purpose drawing callback. All fourteen captured values go to drawRadar in constructor
 * order, followed by the DrawScope argument. Because three State and four TransitionAnimationState values are positional,
 * their order must match drawRadar's.
 */
public final class ConnectScreenBuilder implements Function1 {
    public final boolean isConnected;
    public final boolean isBusy;
    public final Palette palette;
    public final boolean isEnabled;
    public final List items;
    public final State controllerA;
    public final State controllerB;
    public final InfiniteTransition.TransitionAnimationState stateA;
    public final InfiniteTransition.TransitionAnimationState stateB;
    public final State controllerC;
    public final InfiniteTransition.TransitionAnimationState stateC;
    public final Mode mode;
    public final TextMeasurer listState;
    public final InfiniteTransition.TransitionAnimationState stateD;

    public ConnectScreenBuilder(boolean isConnected, boolean isBusy, Palette palette, boolean isEnabled, List items,
                         State controllerA, State controllerB,
                         InfiniteTransition.TransitionAnimationState stateA, InfiniteTransition.TransitionAnimationState stateB,
                         State controllerC, InfiniteTransition.TransitionAnimationState stateC,
                         Mode mode, TextMeasurer modeHolder, InfiniteTransition.TransitionAnimationState stateD) {
        this.isConnected = isConnected;
        this.isBusy = isBusy;
        this.palette = palette;
        this.isEnabled = isEnabled;
        this.items = items;
        this.controllerA = controllerA;
        this.controllerB = controllerB;
        this.stateA = stateA;
        this.stateB = stateB;
        this.controllerC = controllerC;
        this.stateC = stateC;
        this.mode = mode;
        // The listState field receives the modeHolder parameter.
        this.listState = modeHolder;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope state = (DrawScope) obj;
        // RadarScope's Canvas body: on, trouble, the palette, connecting, the blips, tone, ring,
        // fast, slow, sweep, ripple, the mode, the text measurer and pulse.
        ConnectScreensKt.drawRadar(isConnected, isBusy, palette, isEnabled, items, controllerA, controllerB, stateA, stateB, controllerC, stateC, mode, listState, stateD, state);
        return Unit.INSTANCE;
    }
}
