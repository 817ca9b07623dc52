/*
 * Five constants plus an EnumEntries list built once from values(), which getEntries returns on
 * every call.
 */
package com.quabevex.app.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Failure {
    SERVER, NONE, SERVICE, DROPPED, OTHER;

    private static final EnumEntries<Failure> entries = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<Failure> getEntries() { return entries; }
}
