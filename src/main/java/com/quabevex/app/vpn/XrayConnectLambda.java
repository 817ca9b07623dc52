package com.quabevex.app.vpn;

import V2.c_2;

import com.quabevex.app.data.ConnectOptions;

import java.util.List;

import v3.f_2;
import v3.z_2;

/**
 * Both kinds read the same options and servers. kind 0 expects an f_2 value and any other kind a
 * z_2, so a mismatch throws at the cast.
 */
public final class XrayConnectLambda implements c_2 {
    public final int kind;
    public final ConnectOptions options;
    public final List servers;

    public XrayConnectLambda(ConnectOptions options, List servers, int kind) {
        this.kind = kind;
        this.options = options;
        this.servers = servers;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // From XrayConfig.inbounds
                return XrayConfig.inbounds(options, servers, (f_2) value);
            default:
                // From XrayConfig.routing
                return XrayConfig.routing(options, servers, (z_2) value);
        }
    }
}
