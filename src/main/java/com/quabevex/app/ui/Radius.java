package com.quabevex.app.ui;

/** Corner radii. */
public final class Radius {
    public static final int $stable = 0;
    public static final Radius INSTANCE = new Radius();
    /**
     * Radii shrink by 4 per step from card to small: 22, 18, 14, 10. Each is built once and shared
     * by every caller.
     */
    private static final D.d_2 card = D.e_2.a(22);
    private static final D.d_2 tile = D.e_2.a(18);
    private static final D.d_2 control = D.e_2.a(14);
    private static final D.d_2 small = D.e_2.a(10);

    private Radius() {
    }

    public final D.d_2 getCard() {
        return card;
    }

    public final D.d_2 getControl() {
        return control;
    }

    public final D.d_2 getSmall() {
        return small;
    }

    public final D.d_2 getTile() {
        return tile;
    }
}
