package com.quabevex.app.ui;

/**
 * Four states in this order. getEntries returns the same list, built once from values().
 */
enum Mode {
    OFF,
    CONNECTING,
    ON,
    TROUBLE;

    private static final P2.a_2 $ENTRIES = V1.G_2.v(values());

    public static P2.a_2 getEntries() {
        return $ENTRIES;
    }
}
