package com.quabevex.app.ui;

import android.content.Context;

/** Action taking a context and a text, shared by several screens; {@code mode} picks which one runs. */
public final class ContextActionLambda implements V2.a_2 {
    public final Context context;
    public final String text;
    public final int mode;

    /**
     * mode comes first here, unlike the other classes. 0 copies and 1 shares a link, 2 to 5 open
     * URLs from different screens, and any other value copies text to the clipboard. All get the
     * same context and text.
     */
    public ContextActionLambda(int mode, Context context, String text) {
        this.mode = mode;
        this.context = context;
        this.text = text;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$4$1$1.copyLink(context, text);
            case 1:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$4$1$1.shareLink(context, text);
            case 2:
                return SupportScreensKt$Suggestions$3.openUrlAction(context, text);
            case 3:
                return SupportScreensKt$TicketsScreen$3$1$1$1$1.launchUrl(context, text);
            case 4:
                return SupportScreensKt$TutorialsScreen$2$1$1$2$1$1$1$2.openVideoUrl(context, text);
            case 5:
                return UpdateScreensKt$UpdateScreen$3$1$2.openUrlAction(context, text);
            default:
                return AccountScreensKt.copyToClipboard(context, text);
        }
    }
}
