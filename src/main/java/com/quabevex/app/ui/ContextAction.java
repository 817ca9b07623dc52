package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.runtime.SnapshotStateKt;

import com.quabevex.app.vpn.RadarVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Id 0 disconnects using f$0 as a Context; any other id submits f$0 as a Screen.Mobile.
 */
public final class ContextAction implements Function0 {
    public final int $$id;
    public final Object f$0;

    /**
     * The int comes first here, the reverse of most sibling constructors.
     */
    public ContextAction(int i, Object obj) {
        this.$$id = i;
        this.f$0 = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                RadarVpnService.Companion.disconnect((Context) this.f$0);
                return Unit.INSTANCE;
            default:
                return SnapshotStateKt.mutableStateOf(((Screen.Mobile) this.f$0).getPassword(), SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
