package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind 0 may show a message or a screen, kind 1 only a message, and any other kind a password
 * prompt. arg1 must be a String.
 */
public final class LaunchBusyLambda implements Function1<Object, Object> {
    public final int kind;
    public final AppViewModel model;

    public LaunchBusyLambda(AppViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (kind) {
            case 0:
                String msg1 = (String) arg1;

                // BusyRunner's default handler for a panel error: on the mobile sign-in screen the
                // error is shown there, elsewhere as a message.
                if (model.getScreen().getValue() instanceof Screen.Mobile) {
                    model.getScreen().setValue(new Screen.Mobile(msg1, false));
                } else {
                    model.getMessage().setValue(msg1);
                }
                return Unit.INSTANCE;
            case 1:
                String msg2 = (String) arg1;
                // BusyRunner's default handler for any other failure.
                model.getMessage().setValue(msg2);
                return Unit.INSTANCE;
            default:
                String msg = (String) arg1;
                // The onError of AppViewModel.passwordLogin(): screen.value = Screen.Mobile(it, true)
                model.getScreen().setValue(new Screen.Mobile(msg, true));
                return Unit.INSTANCE;
        }
    }
}
