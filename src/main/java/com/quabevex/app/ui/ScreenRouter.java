package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.navigation.NavController;

import com.quabevex.app.vpn.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * One Function1 builds three pages. Every case casts its argument to LazyListScope, so it must be called
 * with that scope.
 */
public final class ScreenRouter implements Function1 {
    // Selects which page content this shared lambda body builds.
    public final int $$id;
    public final Palette f$0;
    public final Object f$1;
    public final MutableState f$2;
    public final Object f$3;
    public final Object f$4;
    public final MutableState f$5;
    public final Object f$6;

    /**
     * This constructor always sets $$id 1, the home content. navController goes to f$3 and context
     * to f$4, matching the casts in case 1.
     */
    public ScreenRouter(AppViewModel appViewModel, NavController navController, Palette palette, MutableState state, MutableState state2, CoroutineScope scope, Context context) {
        this.$$id = 1;
        this.f$1 = appViewModel;
        this.f$3 = navController;
        this.f$0 = palette;
        this.f$2 = state;
        this.f$5 = state2;
        this.f$6 = scope;
        this.f$4 = context;
    }

    /**
     * $$id 0 is the speed test, 1 is home, and any other value is troubleshoot. f$1, f$3, f$4 and
     * f$6 must hold the types that case casts to, or invoke throws ClassCastException.
     */
    public ScreenRouter(Palette palette, Object obj, MutableState state, Object obj3, Object obj4, MutableState state2, Object obj6, int i) {
        this.$$id = i;
        this.f$0 = palette;
        this.f$1 = obj;
        this.f$2 = state;
        this.f$3 = obj3;
        this.f$4 = obj4;
        this.f$5 = state2;
        this.f$6 = obj6;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                ConnectScreensKt.speedTestPage((LazyListScope) obj, this.f$0, (MutableLongState) this.f$1, this.f$2, (MutableLongState) this.f$3, (Server) this.f$4, this.f$5, (CoroutineScope) this.f$6);
                return Unit.INSTANCE;
            case 1:
                ResellerScreensKt.resellerHomePage((LazyListScope) obj, (AppViewModel) this.f$1, (NavController) this.f$3, this.f$0, this.f$2, this.f$5, (CoroutineScope) this.f$6, (Context) this.f$4);
                return Unit.INSTANCE;
            default:
                TroubleshootScreenKt.troubleshootPage((LazyListScope) obj, this.f$0, (SnapshotStateList) this.f$1, this.f$2, (AppViewModel) this.f$3, (NavController) this.f$4, this.f$5, (MutableIntState) this.f$6);
                return Unit.INSTANCE;
        }
    }
}
