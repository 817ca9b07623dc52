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
    public final int id;
    public final Palette pagePalette;
    public final Object captureB;
    public final MutableState stateC;
    public final Object captureD;
    public final Object captureE;
    public final MutableState stateF;
    public final Object captureG;

    /**
     * This constructor always sets id 1, the home content. navController goes to captureD and context
     * to captureE, matching the casts in case 1.
     */
    public ScreenRouter(AppViewModel appViewModel, NavController navController, Palette palette, MutableState state, MutableState state2, CoroutineScope scope, Context context) {
        this.id = 1;
        this.captureB = appViewModel;
        this.captureD = navController;
        this.pagePalette = palette;
        this.stateC = state;
        this.stateF = state2;
        this.captureG = scope;
        this.captureE = context;
    }

    /**
     * id 0 is the speed test, 1 is home, and any other value is troubleshoot. captureB, captureD, captureE and
     * captureG must hold the types that case casts to, or invoke throws ClassCastException.
     */
    public ScreenRouter(Palette palette, Object obj, MutableState state, Object obj3, Object obj4, MutableState state2, Object obj6, int id) {
        this.id = id;
        this.pagePalette = palette;
        this.captureB = obj;
        this.stateC = state;
        this.captureD = obj3;
        this.captureE = obj4;
        this.stateF = state2;
        this.captureG = obj6;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                ConnectScreensKt.speedTestPage((LazyListScope) obj, this.pagePalette, (MutableLongState) this.captureB, this.stateC, (MutableLongState) this.captureD, (Server) this.captureE, this.stateF, (CoroutineScope) this.captureG);
                return Unit.INSTANCE;
            case 1:
                ResellerScreensKt.resellerHomePage((LazyListScope) obj, (AppViewModel) this.captureB, (NavController) this.captureD, this.pagePalette, this.stateC, this.stateF, (CoroutineScope) this.captureG, (Context) this.captureE);
                return Unit.INSTANCE;
            default:
                TroubleshootScreenKt.troubleshootPage((LazyListScope) obj, this.pagePalette, (SnapshotStateList) this.captureB, this.stateC, (AppViewModel) this.captureD, (NavController) this.captureE, this.stateF, (MutableIntState) this.captureG);
                return Unit.INSTANCE;
        }
    }
}
