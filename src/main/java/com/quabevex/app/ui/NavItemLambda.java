package com.quabevex.app.ui;

/**
 * Both branches pass the three captured values and the two call-time arguments in the same order.
 * Only the target differs: kind 0 fills the host, and any other kind fills the bar.
 */
public final class NavItemLambda implements V2.e_2 {
    public final int kind;
    public final H1.C_2 host;
    public final int queryEta;
    public final int routeWidthPx;

    public NavItemLambda(H1.C_2 host, int queryEta, int routeWidthPx, int kind) {
        this.kind = kind;
        this.host = host;
        this.queryEta = queryEta;
        this.routeWidthPx = routeWidthPx;
    }

    @Override
    public final Object invoke(Object hero, Object off) {
        switch (kind) {
            case 0:
                O.m_2 c = (O.m_2) hero;
                int compass = (Integer) off;
                H1.C_2 panel = host;
                int chip = queryEta;
                int chart = routeWidthPx;
                return NavKt.navHostContent(panel, chip, chart, c, compass);
            default:
                O.m_2 c2 = (O.m_2) hero;
                int comp = (Integer) off;
                H1.C_2 panel2 = host;
                int chip2 = queryEta;
                int chart2 = routeWidthPx;
                return NavKt.navBarContent(panel2, chip2, chart2, c2, comp);
        }
    }
}
