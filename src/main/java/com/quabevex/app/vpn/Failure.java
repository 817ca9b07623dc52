package com.quabevex.app.vpn;

import V1.G_2;

public enum Failure {
    SERVER, NONE, SERVICE, DROPPED, OTHER;

    /**
     * Built once from values(), so it keeps declaration order. Reordering the constants changes
     * it.
     */
    private static final P2.a_2 entries = G_2.v(values());
    public static P2.a_2 getEntries() { return entries; }
}
