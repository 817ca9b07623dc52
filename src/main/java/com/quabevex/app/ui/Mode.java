/*
 * Four constants in declaration order; getEntries returns a Kotlin entries list built once from
 * values().
 */
package com.quabevex.app.ui;

enum Mode {
    OFF,
    CONNECTING,
    ON,
    TROUBLE;

    private static final kotlin.enums.EnumEntries<Mode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<Mode> getEntries() {
        return $ENTRIES;
    }
}
