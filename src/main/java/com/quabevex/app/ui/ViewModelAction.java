package com.quabevex.app.ui;

import kotlin.jvm.functions.Function0;

/**
 * 0 clears the connect tab error; any other id opens the store through a static AppViewModel
 * method.
 */
public final class ViewModelAction implements Function0 {
    public final int $$id;
    public final AppViewModel f$0;

    public ViewModelAction(AppViewModel appViewModel, int i) {
        this.$$id = i;
        this.f$0 = appViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                return ConnectScreensKt$ConnectTab$2$2$5.clearError(this.f$0);
            default:
                return AppViewModel.openStore(this.f$0);
        }
    }
}
