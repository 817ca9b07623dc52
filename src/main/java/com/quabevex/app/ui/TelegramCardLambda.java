/*
 * A no-argument click action that holds a Context and a TelegramConnect. Kind 0 opens the connect
 * object's app value with HelpersKt.openUrl. Any other kind passes the connect object's code and a
 * fixed message to HelpersKt.copy.
 */
package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.TelegramConnect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TelegramCardLambda implements Function0<Object> {
    public final int kind;
    public final Context context;
    public final TelegramConnect connect;

    public TelegramCardLambda(Context context, TelegramConnect connect, int kind) {
        this.kind = kind;
        this.context = context;
        this.connect = connect;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Same as the card's "باز کردن تلگرام" button.
                HelpersKt.openUrl(context, connect.getApp());
                return Unit.INSTANCE;
            // Every kind except 0 lands here.
            default:
                // Same as the card's "کپی کد" button.
                HelpersKt.copy(context, connect.getCode(), "کد کپی شد");
                return Unit.INSTANCE;
        }
    }
}
