/*
 * A two-argument restart callback that calls NavKt.TabBar again with the stored host and int, the
 * Composer it receives as its first argument, and the stored changed flags. Before they are
 * passed, the flags get bit 1 set and go through updateChangedFlags. Both kind branches make the
 * same call, so kind does not change the outcome.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NavItemLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final NavHostController host;
    public final int queryEta;
    public final int routeWidthPx;

    public NavItemLambda(NavHostController host, int queryEta, int routeWidthPx, int kind) {
        this.kind = kind;
        this.host = host;
        this.queryEta = queryEta;
        this.routeWidthPx = routeWidthPx;
    }

    @Override
    public final Object invoke(Object hero, Object off) {
        switch (kind) {
            case 0:
                Composer c = (Composer) hero;
                // The Integer cast still runs although the value is never used, so a non-Integer
                // second argument throws ClassCastException.
                int compass = (Integer) off;
                NavHostController panel = host;
                int chip = queryEta;
                // OR-ing 1 sets the lowest bit before updateChangedFlags; for example, a stored 6
                // becomes 7 and a stored 7 stays 7.
                int chart = routeWidthPx;
                // Restart of TabBar(nav, unread), one of its two restart points (both make the same
                // call); chart is its $changed.
                NavKt.TabBar(panel, chip, c, RecomposeScopeImplKt.updateChangedFlags(chart | 1));
                return Unit.INSTANCE;
            default:
                Composer c2 = (Composer) hero;
                int comp = (Integer) off;
                NavHostController panel2 = host;
                int chip2 = queryEta;
                int chart2 = routeWidthPx;
                // Restart of TabBar(nav, unread) (the other restart point); chart2 is its $changed.
                NavKt.TabBar(panel2, chip2, c2, RecomposeScopeImplKt.updateChangedFlags(chart2 | 1));
                return Unit.INSTANCE;
        }
    }
}
