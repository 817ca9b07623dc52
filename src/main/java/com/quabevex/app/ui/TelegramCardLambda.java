package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.TelegramConnect;

/**
 * kind 0 opens the bot and any other value copies the code. Both use the same context and connect
 * captured at construction.
 */
public final class TelegramCardLambda implements V2.a_2 {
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
                return AccountScreensKt$TelegramCard$1.openTelegramBot(context, connect);
            default:
                return AccountScreensKt$TelegramCard$1.copyTelegramCode(context, connect);
        }
    }
}
