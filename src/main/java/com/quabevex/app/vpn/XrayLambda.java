/*
 * A one-argument callback over a stored JsonObject. Kind 0 returns Subscription.getJsonString for
 * the given key. Kind 1 passes the array builder and the source to XrayConfig.outbounds. Any other
 * kind passes them to XrayConfig.probeOutbounds.
 */
package com.quabevex.app.vpn;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonArrayBuilder;
import kotlinx.serialization.json.JsonObject;

/**
 * kind 0 expects a String value and every other kind a JsonArrayBuilder. The wrong type fails at the cast.
 */
public final class XrayLambda implements Function1<Object, Object> {
    public final int kind;
    public final JsonObject source;

    public XrayLambda(JsonObject source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                // This is the only branch whose result is not Unit.INSTANCE.
                return Subscription.getJsonString(source, (String) value);
            case 1:
                XrayConfig.outbounds((JsonArrayBuilder) value, source);
                return Unit.INSTANCE;
            default:
                XrayConfig.probeOutbounds((JsonArrayBuilder) value, source);
                return Unit.INSTANCE;
        }
    }
}
