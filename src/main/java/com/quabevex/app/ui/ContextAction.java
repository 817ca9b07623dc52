/*
 * Zero-argument action that either stops the VPN service for a Context or returns a new
 * MutableState seeded with a Screen.Mobile's password, depending on id.
 */
package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.runtime.SnapshotStateKt;

import com.quabevex.app.vpn.RadarVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Id 0 disconnects using target as a Context; any other id submits target as a Screen.Mobile.
 */
public final class ContextAction implements Function0 {
    public final int id;
    public final Object target;

    public ContextAction(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // target must be a Context here, or the cast fails only when invoke runs.
                RadarVpnService.Companion.disconnect((Context) this.target);
                return Unit.INSTANCE;
            default:
                // This branch returns the new state instead of Unit. With structural equality,
                // setting an equal value later does not count as a change.
                return SnapshotStateKt.mutableStateOf(((Screen.Mobile) this.target).getPassword(), SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
