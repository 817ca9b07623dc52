package com.quabevex.app.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the password page from the flag, palette, scope, view model and five O.e0_2 states, with
 * the z.q_2 argument last.
 */
public final class AccountScreenLambda2 implements Function1 {
    public final boolean f$0;
    public final Palette f$1;
    public final CoroutineScope f$2;
    public final AppViewModel f$3;
    public final MutableState f$4;
    public final MutableState f$5;
    public final MutableState f$6;
    public final MutableState f$7;
    public final MutableState f$8;

    public AccountScreenLambda2(boolean enabled, Palette palette, CoroutineScope scope, AppViewModel appViewModel, MutableState state, MutableState state2, MutableState state3, MutableState state4, MutableState state5) {
        this.f$0 = enabled;
        this.f$1 = palette;
        this.f$2 = scope;
        this.f$3 = appViewModel;
        this.f$4 = state;
        this.f$5 = state2;
        this.f$6 = state3;
        this.f$7 = state4;
        this.f$8 = state5;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a z.q_2 fails here with ClassCastException.
        LazyListScope columnScope = (LazyListScope) obj;
        CoroutineScope scope = this.f$2;
        MutableState state3 = this.f$6;
        MutableState state4 = this.f$7;
        // PasswordScreen's Page body (AccountScreensKt.kt)
        AccountScreensKt.passwordPage(columnScope, this.f$0, this.f$1, scope, this.f$3, this.f$4, this.f$5, state3, state4, this.f$8);
        return Unit.INSTANCE;
    }
}
