package com.quabevex.app.ui;

import O.Z0_2;

import java.util.List;

/**
 * A single-purpose drawing callback. All fourteen captured values go to drawRadar in constructor
 * order, followed by the j0.e_2 argument. Because three Z0_2 and four t.H_2 values are positional,
 * their order must match drawRadar's.
 */
public final class ConnectScreenBuilder implements V2.c_2 {
    public final boolean isConnected;
    public final boolean isBusy;
    public final Palette palette;
    public final boolean isEnabled;
    public final List items;
    public final Z0_2 controllerA;
    public final Z0_2 controllerB;
    public final t.H_2 stateA;
    public final t.H_2 stateB;
    public final Z0_2 controllerC;
    public final t.H_2 stateC;
    public final Mode mode;
    public final H0.L_2 listState;
    public final t.H_2 stateD;

    public ConnectScreenBuilder(boolean isConnected, boolean isBusy, Palette palette, boolean isEnabled, List items,
                         Z0_2 controllerA, Z0_2 controllerB,
                         t.H_2 stateA, t.H_2 stateB,
                         Z0_2 controllerC, t.H_2 stateC,
                         Mode mode, H0.L_2 modeHolder, t.H_2 stateD) {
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
        j0.e_2 state = (j0.e_2) obj;
        return ConnectScreensKt.drawRadar(isConnected, isBusy, palette, isEnabled, items, controllerA, controllerB, stateA, stateB, controllerC, stateC, mode, listState, stateD, state);
    }
}
