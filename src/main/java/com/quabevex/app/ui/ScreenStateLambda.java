package com.quabevex.app.ui;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.navigation.NavOptionsBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Lambda taking only a time value, shared by several screens; {@code mode} picks which one runs. */
public final class ScreenStateLambda implements Function1 {
    public final long timeMillis;
    public final int mode;

    /**
     * Only timeMillis is captured. Mode 0 expects a NavOptionsBuilder argument. Mode 1, and any other value,
     * expects a DrawScope to draw the star or the dashed border.
     */
    public ScreenStateLambda(long timeMillis, int mode) {
        this.mode = mode;
        this.timeMillis = timeMillis;
    }

    @Override
    public Object invoke(Object object) {
        switch (this.mode) {
            case 0:
                // sendReport's (SendReportCoroutine.kt) { popUpTo(Routes.service(id)) }, the id held in timeMillis.
                ((NavOptionsBuilder) object).popUpTo(Routes.INSTANCE.service(timeMillis), builder -> Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                // The long is the packed star Color.
                ConnectScreensKt.drawStar((DrawScope) object, timeMillis);
                return Unit.INSTANCE;
            default:
                StoreScreensKt.drawDashedBorder((DrawScope) object, timeMillis);
                return Unit.INSTANCE;
        }
    }
}
