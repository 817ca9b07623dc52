package com.quabevex.app.vpn;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.quabevex.app.data.ConnectOptions;

import java.util.List;

import kotlinx.serialization.json.JsonArrayBuilder;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Both kinds read the same options and addresses: the LAN-sharing hosts for kind 0, the IP ranges
 * routed direct for any other kind. kind 0 expects a JsonArrayBuilder value and any other kind a
 * JsonObjectBuilder, so a mismatch throws at the cast.
 */
public final class XrayConnectLambda implements Function1<Object, Object> {
    public final int kind;
    public final ConnectOptions options;
    public final List addresses;

    public XrayConnectLambda(ConnectOptions options, List addresses, int kind) {
        this.kind = kind;
        this.options = options;
        this.addresses = addresses;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // From XrayConfig.inbounds
                XrayConfig.inbounds((JsonArrayBuilder) value, options, addresses);
                return Unit.INSTANCE;
            default:
                // From XrayConfig.routing
                XrayConfig.routing((JsonObjectBuilder) value, options, addresses);
                return Unit.INSTANCE;
        }
    }
}
