package com.quabevex.app.ui;

import com.quabevex.app.data.Service;
import com.quabevex.app.vpn.VpnState;

/**
 * The Object fields change meaning with $type. Type 0 holds a VpnState, a Service, an H1.o_2 and a
 * V2.c_2. Any other type holds two Strings and two V2.a_2 callbacks.
 */
public final class ServiceScreenLambda implements V2.e_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final Object vpnState;
    public final Object service;
    public final Object navState;
    public final I2.e_2 callback;
    public final int slotIndex;

    public ServiceScreenLambda(Object vpnState, Object service, Object navState, I2.e_2 callback, int slotIndex, int type) {
        this.$type = type;
        this.vpnState = vpnState;
        this.service = service;
        this.navState = navState;
        this.callback = callback;
        this.slotIndex = slotIndex;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch ($type) {
            case 0: {
                O.m_2 composer = (O.m_2) obj;
                // The second argument must be a non-null Integer, because unboxing null throws. It
                // is passed through unchanged.
                int intValue = ((Integer) changed).intValue();
                VpnState vpnstate = (VpnState) vpnState;
                Service s = (Service) service;
                H1.o_2 navState = (H1.o_2) this.navState;
                // The callback field is declared as I2.e_2 but must also be a V2.c_2 here.
                V2.c_2 callback = (V2.c_2) this.callback;
                int slotIndex = this.slotIndex;
                return ConnectScreensKt.renderTrouble(vpnstate, s, navState, callback, slotIndex, composer, intValue);
            }
            default: {
                O.m_2 composer = (O.m_2) obj;
                int intValue = ((Integer) changed).intValue();
                String firstText = (String) vpnState;
                String secondText = (String) service;
                V2.a_2 onConfirm = (V2.a_2) this.navState;
                // In this branch the same field must instead be a V2.a_2, so one instance serves
                // only one branch.
                V2.a_2 onCancel = (V2.a_2) this.callback;
                int slotIndex = this.slotIndex;
                return ServiceScreensKt.showConfirm(firstText, secondText, onConfirm, onCancel, slotIndex, composer, intValue);
            }
        }
    }
}
