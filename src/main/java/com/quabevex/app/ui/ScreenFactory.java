package com.quabevex.app.ui;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Supplies initial values: types 0 to 3 give a connect state, two login states or the default
 * palette. Any other value returns the result of UpdateScreen's empty BackHandler.
 */
public final class ScreenFactory implements Function0<Object> {
    // Selects which initial value this instance produces.
    public final int type;

    public ScreenFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                // ConnectTab's hiddenNotice: rememberSaveable { mutableStateOf<String?>(null) }
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 1:
                // MobileScreen's mobile: rememberSaveable { mutableStateOf("") }
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 2:
                // CodeScreen's fullName: rememberSaveable { mutableStateOf("") }
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 3:
                // LocalPalette's default: staticCompositionLocalOf { DarkPalette }
                return ThemeKt.getDarkPalette();
            default:
                // The empty handler of UpdateScreen's BackHandler(forced) {}
                return Unit.INSTANCE;
        }
    }
}
