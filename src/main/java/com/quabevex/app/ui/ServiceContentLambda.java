package com.quabevex.app.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Single-target lambda: every captured value is forwarded to reportPageContent in constructor
 * order. The argument must be a LazyListScope, or the cast throws ClassCastException.
 */
public final class ServiceContentLambda implements Function1 {
    public final AppViewModel viewModel;
    public final long timeMillis;
    public final NavController navState;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final Palette palette;
    public final MutableState sixthState;
    public final CoroutineScope scope;
    public ServiceContentLambda(MutableState firstState, MutableState secondState, Palette palette, MutableState thirdState, MutableState fourthState, MutableState fifthState, CoroutineScope scope, AppViewModel viewModel, long timeMillis, NavController navState, MutableState sixthState) {
        this.firstState = firstState;
        this.secondState = secondState;
        this.palette = palette;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.scope = scope;
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.navState = navState;
        this.sixthState = sixthState;
    }

    @Override
    public Object invoke(Object object) {
        // ReportScreen's Page body (ServiceScreens.kt): first is the issue, second the note, third the
        // diagnostics, fourth the testing flag (read now, as the page reads it), fifth the error and
        // sixth the sending flag.
        ServiceScreensKt.reportPageContent((LazyListScope) object, firstState, secondState, palette, thirdState, (Boolean) fourthState.getValue(), fifthState, scope, viewModel, timeMillis, navState, sixthState);
        return Unit.INSTANCE;
    }
}
