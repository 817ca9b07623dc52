package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 0 clears the connect tab error; any other id opens the store through AppViewModel.openStore.
 */
public final class ViewModelAction implements Function0 {
    public final int id;
    public final AppViewModel vm;

    public ViewModelAction(AppViewModel appViewModel, int id) {
        this.id = id;
        this.vm = appViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // The connect tab's message banner is dismissed as ConnectTabMessageLambda does.
                this.vm.getMessage().setValue(null);
                return Unit.INSTANCE;
            default:
                this.vm.openStore();
                return Unit.INSTANCE;
        }
    }
}
