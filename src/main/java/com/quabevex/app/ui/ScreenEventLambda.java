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
 * One Function1 for ten unrelated handlers. Each case casts f$0, f$1 and the argument to its own
 * types, so an id must be paired with matching captures.
 */
public final class ScreenEventLambda implements Function1 {
    public final int $$id;
    public final Object f$0;
    public final Object f$1;

    /**
     * This constructor always sets $$id 1. The scope goes to f$1 and the view model to f$0, the
     * reverse of parameter order, as case 1 expects.
     */
    public ScreenEventLambda(CoroutineScope scope, AppViewModel appViewModel) {
        this.$$id = 1;
        this.f$1 = scope;
        this.f$0 = appViewModel;
    }

    /**
     * The id sits between the two captures: obj is stored as f$0 and obj2 as f$1.
     */
    public ScreenEventLambda(Object obj, int i, Object obj2) {
        this.$$id = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                // The argument must be a boxed Integer; null throws NullPointerException on
                // unboxing.
                int index = ((Integer) obj).intValue();
                List items = (List) this.f$1;
                // AccountTabSettingsGroup's theme row: onSelect = { i -> model.setTheme(themeKeys[i]) }
                ((AppViewModel) this.f$0).setTheme((String) items.get(index));
                return Unit.INSTANCE;
            case 1:
                // The argument must be a boxed Boolean; null throws NullPointerException on
                // unboxing.
                boolean checked = ((Boolean) obj).booleanValue();
                // LockSettingsBiometricItem's switch.
                LockSettingsBiometricItemKt.setBiometric((CoroutineScope) this.f$1, (AppViewModel) this.f$0, checked);
                return Unit.INSTANCE;
            case 2:
                GraphicsLayerScope input = (GraphicsLayerScope) obj;
                // LocationsPageContent's refresh icon: rotationZ = spin.value.takeIf { measuring.value } ?: 0f
                boolean measuring = (Boolean) ((MutableState) this.f$0).getValue();
                input.setRotationZ(measuring ? (Float) ((State) this.f$1).getValue() : 0f);
                return Unit.INSTANCE;
            case 3:
                Function1 action = (Function1) obj;
                AccountScreensKt.applySetting((CoroutineScope) this.f$0, (MutableState) this.f$1, action);
                return Unit.INSTANCE;
            case 4:
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                return LoginScreensKt.smsConsentEffect(effectScope, (ManagedActivityResultLauncher) this.f$0, (Context) this.f$1);
            case 5:
                String code = (String) obj;
                // CodeScreen's code field: code = asciiDigits(it).filter { c -> c in '0'..'9' }.take(codeLen),
                // codeLen being the sent code's length.
                String digits = LoginScreensKt.asciiDigits(code).replaceAll("[^0-9]", "");
                int codeLen = ((Screen.Code) this.f$0).getSent().getCodeLength();
                ((MutableState) this.f$1).setValue(digits.substring(0, Math.min(codeLen, digits.length())));
                return Unit.INSTANCE;
            case 6:
                DrawScope drawScope = (DrawScope) obj;
                LoginScreensKt.drawLoginRadar(drawScope, (Palette) this.f$0, (Float) ((State) this.f$1).getValue());
                return Unit.INSTANCE;
            case 7:
                NavGraphBuilder graphBuilder = (NavGraphBuilder) obj;
                NavKt.appNavGraph(graphBuilder, (AppViewModel) this.f$0, (NavHostController) this.f$1);
                return Unit.INSTANCE;
            case 8:
                TextView view = (TextView) obj;
                SupportScreensKt.bindHtml((Palette) this.f$0, (String) this.f$1, view);
                return Unit.INSTANCE;
            // Covers 9 and any unlisted id.
            default:
                ActivityResult event = (ActivityResult) obj;
                // UpdateScreen's unknown-sources launcher: canInstall = vm.updater.canInstall(), whatever the result.
                ((MutableState) this.f$1).setValue(((AppViewModel) this.f$0).getUpdater().canInstall());
                return Unit.INSTANCE;
        }
    }
}
