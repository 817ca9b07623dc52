package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;
import com.quabevex.app.data.Service;
import com.quabevex.app.vpn.VpnState;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The Object fields change meaning with type. Type 0 holds a VpnState, a Service, a NavController and a
 * Function1. Any other type holds two Strings and two Function0 callbacks.
 */
public final class ServiceScreenLambda implements Function2 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final Object vpnState;
    public final Object service;
    public final Object navState;
    public final Function callback;
    public final int slotIndex;

    public ServiceScreenLambda(Object vpnState, Object service, Object navState, Function callback, int slotIndex, int type) {
        this.type = type;
        this.vpnState = vpnState;
        this.service = service;
        this.navState = navState;
        this.callback = callback;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (type) {
            case 0: {
                Composer composer = (Composer) obj;
                // The second argument must be a non-null Integer, because unboxing null throws. It
                // is passed through unchanged.
                int intValue = ((Integer) changed).intValue();
                VpnState vpnstate = (VpnState) vpnState;
                Service s = (Service) service;
                NavHostController navState = (NavHostController) this.navState;
                // The callback field is declared as Function but must also be a Function1 here.
                Function1 callback = (Function1) this.callback;
                int slotIndex = this.slotIndex;
                ConnectScreensKt.Trouble(vpnstate, s, navState, callback, composer,
                        RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) changed).intValue();
                String firstText = (String) vpnState;
                String secondText = (String) service;
                Function0 onConfirm = (Function0) this.navState;
                // In this branch the same field must instead be a Function0, so one instance serves
                // only one branch.
                Function0 onCancel = (Function0) this.callback;
                int slotIndex = this.slotIndex;
                ServiceScreensKt.Confirm(firstText, secondText, onConfirm, onCancel, composer,
                        RecomposeScopeImplKt.updateChangedFlags(slotIndex | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
