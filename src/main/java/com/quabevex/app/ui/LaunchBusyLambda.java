package com.quabevex.app.ui;

/**
 * kind 0 may show a message or a screen, kind 1 only a message, and any other kind a password
 * prompt. arg1 must be a String.
 */
public final class LaunchBusyLambda implements V2.c_2 {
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

                return AppViewModel$launchBusy$1.showMessageOrScreen(model, msg1);
            case 1:
                String msg2 = (String) arg1;
                return AppViewModel$launchBusy$1.showMessage(model, msg2);
            default:
                String msg = (String) arg1;
                return AppViewModel.showPasswordPrompt(model, msg);
        }
    }
}
