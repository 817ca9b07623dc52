/*
 * A one-argument error callback that sets the view model's screen to a copy of the stored
 * Screen.Code. The copy keeps the stored mobile and sent values and puts the received String in
 * the third slot. Both kinds do the same thing, so kind does not change the outcome.
 */
package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewModelCodeLambda implements Function1<Object, Object> {
    public final int kind;
    public final AppViewModel model;
    public final Screen.Code code;

    public ViewModelCodeLambda(AppViewModel model, Screen.Code code, int kind) {
        this.kind = kind;
        this.model = model;
        this.code = code;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (kind) {
            case 0:
                // The copy is made from the step stored at construction, not the current screen,
                // so any screen change made since then is overwritten.
                Screen.Code purpose = this.code;
                String verifyCode = (String) arg1;
                // The onError of AppViewModel.verify(): screen.value = step.copy(error = it)
                model.getScreen().setValue(purpose.copy(purpose.getMobile(), purpose.getSent(), verifyCode));
                return Unit.INSTANCE;
            default:
                Screen.Code purpose2 = this.code;
                String code2 = (String) arg1;
                // The onError of AppViewModel.resend(): screen.value = step.copy(error = it)
                model.getScreen().setValue(purpose2.copy(purpose2.getMobile(), purpose2.getSent(), code2));
                return Unit.INSTANCE;
        }
    }
}
