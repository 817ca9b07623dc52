package com.quabevex.app.ui;

/**
 * rememberMe is captured when this is built, so later form changes do not reach it. The four
 * callbacks are forwarded unchanged.
 */
public final class LoginActionLambda implements V2.a_2 {
    public final boolean rememberMe;
    public final V2.f_2 onSubmit;
    public final O.e0_2 onForgot;
    public final O.e0_2 onRegister;
    public final O.e0_2 onBack;

    public LoginActionLambda(boolean rememberMe, V2.f_2 onSubmit, O.e0_2 onForgot,
                         O.e0_2 onRegister, O.e0_2 onBack) {
        this.rememberMe = rememberMe;
        this.onSubmit = onSubmit;
        this.onForgot = onForgot;
        this.onRegister = onRegister;
        this.onBack = onBack;
    }

    @Override
    public final Object invoke() {
        return LoginScreensKt.loginAction(rememberMe, onSubmit, onForgot, onRegister, onBack);
    }
}
