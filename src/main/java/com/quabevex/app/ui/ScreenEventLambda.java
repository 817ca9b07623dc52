package com.quabevex.app.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * One Function1 for ten unrelated handlers. Each case casts captureA, captureB and the argument to its own
 * types, so an id must be paired with matching captures.
 */
public final class ScreenEventLambda implements Function1 {
    public final int id;
    public final Object captureA;
    public final Object captureB;

    /**
     * This constructor always sets id 1. The scope goes to captureB and the view model to captureA, the
     * reverse of parameter order, as case 1 expects.
     */
    public ScreenEventLambda(CoroutineScope scope, AppViewModel appViewModel) {
        this.id = 1;
        this.captureB = scope;
        this.captureA = appViewModel;
    }

    /**
     * The id sits between the two captures: obj is stored as captureA and obj2 as captureB.
     */
    public ScreenEventLambda(Object obj, int id, Object obj2) {
        this.id = id;
        this.captureA = obj;
        this.captureB = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The argument must be a boxed Integer; null throws NullPointerException on
                // unboxing.
                int index = ((Integer) obj).intValue();
                List items = (List) this.captureB;
                // AccountTabSettingsGroup's theme row: onSelect = { i -> model.setTheme(themeKeys[i]) }
                ((AppViewModel) this.captureA).setTheme((String) items.get(index));
                return Unit.INSTANCE;
            case 1:
                // The argument must be a boxed Boolean; null throws NullPointerException on
                // unboxing.
                boolean checked = ((Boolean) obj).booleanValue();
                // LockSettingsBiometricItem's switch.
                LockSettingsBiometricItemKt.setBiometric((CoroutineScope) this.captureB, (AppViewModel) this.captureA, checked);
                return Unit.INSTANCE;
            case 2:
                GraphicsLayerScope input = (GraphicsLayerScope) obj;
                // LocationsPageContent's refresh icon: rotationZ = spin.value.takeIf { measuring.value } ?: 0f
                boolean measuring = (Boolean) ((MutableState) this.captureA).getValue();
                input.setRotationZ(measuring ? (Float) ((State) this.captureB).getValue() : 0f);
                return Unit.INSTANCE;
            case 3:
                Function1 action = (Function1) obj;
                AccountScreensKt.applySetting((CoroutineScope) this.captureA, (MutableState) this.captureB, action);
                return Unit.INSTANCE;
            case 4:
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                return LoginScreensKt.smsConsentEffect(effectScope, (ManagedActivityResultLauncher) this.captureA, (Context) this.captureB);
            case 5:
                String code = (String) obj;
                // CodeScreen's code field: code = asciiDigits(it).filter { c -> c in '0'..'9' }.take(codeLen),
                // codeLen being the sent code's length.
                String digits = LoginScreensKt.asciiDigits(code).replaceAll("[^0-9]", "");
                int codeLen = ((Screen.Code) this.captureA).getSent().getCodeLength();
                ((MutableState) this.captureB).setValue(digits.substring(0, Math.min(codeLen, digits.length())));
                return Unit.INSTANCE;
            case 6:
                DrawScope drawScope = (DrawScope) obj;
                LoginScreensKt.drawLoginRadar(drawScope, (Palette) this.captureA, (Float) ((State) this.captureB).getValue());
                return Unit.INSTANCE;
            case 7:
                NavGraphBuilder graphBuilder = (NavGraphBuilder) obj;
                NavKt.appNavGraph(graphBuilder, (AppViewModel) this.captureA, (NavHostController) this.captureB);
                return Unit.INSTANCE;
            case 8:
                TextView view = (TextView) obj;
                SupportScreensKt.bindHtml((Palette) this.captureA, (String) this.captureB, view);
                return Unit.INSTANCE;
            // Covers 9 and any unlisted id.
            default:
                ActivityResult event = (ActivityResult) obj;
                // UpdateScreen's unknown-sources launcher: canInstall = vm.updater.canInstall(), whatever the result.
                ((MutableState) this.captureB).setValue(((AppViewModel) this.captureA).getUpdater().canInstall());
                return Unit.INSTANCE;
        }
    }
}
