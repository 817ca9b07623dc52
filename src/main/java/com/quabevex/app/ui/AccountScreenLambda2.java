package com.quabevex.app.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the password page from the flag, palette, scope, view model and five MutableState values, with
 * the LazyListScope argument last.
 */
public final class AccountScreenLambda2 implements Function1 {
    public final boolean hasPassword;
    public final Palette pagePalette;
    public final CoroutineScope coroutineScope;
    public final AppViewModel vm;
    public final MutableState current;
    public final MutableState password;
    public final MutableState repeat;
    public final MutableState saving;
    public final MutableState result;

    public AccountScreenLambda2(boolean hasPassword, Palette palette, CoroutineScope scope, AppViewModel viewModel, MutableState current, MutableState password, MutableState repeat, MutableState saving, MutableState result) {
        this.hasPassword = hasPassword;
        this.pagePalette = palette;
        this.coroutineScope = scope;
        this.vm = viewModel;
        this.current = current;
        this.password = password;
        this.repeat = repeat;
        this.saving = saving;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a LazyListScope fails here with ClassCastException.
        LazyListScope columnScope = (LazyListScope) obj;
        CoroutineScope scope = this.coroutineScope;
        MutableState repeat = this.repeat;
        MutableState saving = this.saving;
        // PasswordScreen's Page body (AccountScreensKt.kt)
        AccountScreensKt.passwordPage(columnScope, this.hasPassword, this.pagePalette, scope, this.vm, this.current, this.password, repeat, saving, this.result);
        return Unit.INSTANCE;
    }
}
