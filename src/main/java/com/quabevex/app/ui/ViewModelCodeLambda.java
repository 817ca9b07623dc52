package com.quabevex.app.ui;

/**
 * Both handlers get the same purpose. kind 0 verifies the entered code and any other kind resends.
 * arg1 must be a String.
 */
public final class ViewModelCodeLambda implements V2.c_2 {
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
                Screen.Code purpose = this.code;
                String verifyCode = (String) arg1;
                return AppViewModel.applyVerifyCode(model, purpose, verifyCode);
            default:
                Screen.Code purpose2 = this.code;
                String code2 = (String) arg1;
                return AppViewModel.applyResendCode(model, purpose2, code2);
        }
    }
}
