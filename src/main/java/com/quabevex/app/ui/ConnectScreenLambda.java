package com.quabevex.app.ui;

import androidx.activity.result.ActivityResult;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Type 0 needs a TransitionAnimationState controller and a GraphicsLayerScope argument. Any other type needs a MutableState
 * controller and an ActivityResult argument, or the casts throw.
 */
public final class ConnectScreenLambda implements Function1 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final State controller;
    public final int index;

    public ConnectScreenLambda(int index, State screenController, int type) {
        this.type = type;
        this.index = index;
        this.controller = screenController;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                GraphicsLayerScope state = (GraphicsLayerScope) obj;
                // Step's dot: index is its stage, the controller its blink animation.
                ConnectScreensKt.applyStepAlpha(state, index, (Float) ((InfiniteTransition.TransitionAnimationState) this.controller).getValue());
                return Unit.INSTANCE;
            default:
                MutableState refHolder = (MutableState) this.controller;
                ActivityResult screenInput = (ActivityResult) obj;
                // SmsCode's consent result: index is the code length, refHolder the current onCode.
                LoginScreensKt.smsCodeResult(index, (Function1) refHolder.getValue(), screenInput);
                return Unit.INSTANCE;
        }
    }
}
