package com.quabevex.app.vpn;

import V2.c_2;

import v3.f_2;
import v3.y_2;

/**
 * kind 0 expects a String value and every other kind an f_2. The wrong type fails at the cast.
 */
public final class XrayLambda implements c_2 {
    public final int kind;
    public final y_2 source;

    public XrayLambda(y_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return Subscription.getJsonString(source, (String) value);
            case 1:
                return XrayConfig.outbounds(source, (f_2) value);
            // Every kind other than 0 and 1 probes the outbounds.
            default:
                return XrayConfig.probeOutbounds(source, (f_2) value);
        }
    }
}
