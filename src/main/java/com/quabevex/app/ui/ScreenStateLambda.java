package com.quabevex.app.ui;

/** Lambda taking only a time value, shared by several screens; {@code mode} picks which one runs. */
public final class ScreenStateLambda implements V2.c_2 {
    public final long timeMillis;
    public final int mode;

    /**
     * Only timeMillis is captured. Mode 0 expects an H1.G_2 argument. Mode 1, and any other value,
     * expects a j0.e_2 to draw the star or the dashed border.
     */
    public ScreenStateLambda(long timeMillis, int mode) {
        this.mode = mode;
        this.timeMillis = timeMillis;
    }

    @Override
    public Object invoke(Object object) {
        switch (this.mode) {
            case 0:
                return ServiceScreensKt$ReportScreen$3$1$5$1$1$1.buildReportSteps(timeMillis, (H1.G_2) object);
            case 1:
                return ConnectScreensKt.drawStar(timeMillis, (j0.e_2) object);
            default:
                return StoreScreensKt.drawDashedBorder(timeMillis, (j0.e_2) object);
        }
    }
}
