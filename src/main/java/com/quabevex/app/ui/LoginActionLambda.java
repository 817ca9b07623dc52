/*
 * A no-argument action that passes text state values to a three-argument submit function. When
 * rememberMe is true, it passes the first state's value, the second state's value trimmed, and the
 * third state's value. Otherwise it passes only the first value and two nulls. The branch is fixed
 * when the object is constructed.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class LoginActionLambda implements Function0 {
    public final boolean rememberMe;
    public final Function3 onSubmit;
    public final MutableState<String> onForgot;
    public final MutableState<String> onRegister;
    public final MutableState<String> onBack;

    public LoginActionLambda(boolean rememberMe, Function3 onSubmit, MutableState<String> onForgot,
                         MutableState<String> onRegister, MutableState<String> onBack) {
        this.rememberMe = rememberMe;
        this.onSubmit = onSubmit;
        this.onForgot = onForgot;
        this.onRegister = onRegister;
        this.onBack = onBack;
    }

    @Override
    public final Object invoke() {
        // CodeScreen (LoginScreensKt.kt), the submit button's onClick: rememberMe is newAcc, onSubmit is
        // onVerify, and the three states are code, fullName and pass1.
        if (rememberMe) onSubmit.invoke(onForgot.getValue(), StringsKt.trim((CharSequence) onRegister.getValue()).toString(), onBack.getValue());
        else onSubmit.invoke(onForgot.getValue(), null, null);
        // Unit.INSTANCE satisfies Function0's Object result; whatever onSubmit returns is dropped.
        return Unit.INSTANCE;
    }
}
