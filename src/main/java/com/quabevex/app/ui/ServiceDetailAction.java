package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;

import com.quabevex.app.data.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Confirm action of the service detail screen; {@code mode} picks which confirmation runs. */
public final class ServiceDetailAction implements Function0 {
    public final Function2 content;
    public final MutableState scope;
    public final MutableState navState;
    public final AppViewModel viewModel;
    public final int mode;

    /**
     * The same four values go to either confirmation unchanged. mode 0 confirms revoke, and any
     * other value confirms lock.
     */
    public ServiceDetailAction(Function2 content, MutableState scope, AppViewModel viewModel, MutableState navState, int mode) {
        this.mode = mode;
        this.content = content;
        this.scope = scope;
        this.viewModel = viewModel;
        this.navState = navState;
    }

    @Override
    public Object invoke() {
        // ServiceDetailScreen's confirmations (ServiceScreens.kt): content is the page's act, scope
        // the open dialog's state and navState the shown service's state.
        switch (this.mode) {
            case 0:
                ServiceScreensKt.confirmRevoke(content, scope, viewModel, (Service) navState.getValue());
                return Unit.INSTANCE;
            default:
                ServiceScreensKt.confirmLock(content, scope, viewModel, (Service) navState.getValue());
                return Unit.INSTANCE;
        }
    }
}
