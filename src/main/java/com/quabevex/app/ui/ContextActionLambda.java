package com.quabevex.app.ui;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Action taking a context and a text, shared by several screens; {@code mode} picks which one runs. */
public final class ContextActionLambda implements Function0 {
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
                // The copy button of the service link card (ServiceDetailCardContent).
                HelpersKt.copy(context, text, "لینک کپی شد");
                return Unit.INSTANCE;
            case 1:
                HelpersKt.shareText(context, text);
                return Unit.INSTANCE;
            case 2:
                HelpersKt.openUrl(context, text);
                return Unit.INSTANCE;
            case 3:
                HelpersKt.openUrl(context, text);
                return Unit.INSTANCE;
            case 4:
                HelpersKt.openUrl(context, text);
                return Unit.INSTANCE;
            case 5:
                HelpersKt.openUrl(context, text);
                return Unit.INSTANCE;
            default:
                // The copy button of CopyRow on the account screens.
                HelpersKt.copy(context, text, "کپی شد");
                return Unit.INSTANCE;
        }
    }
}
