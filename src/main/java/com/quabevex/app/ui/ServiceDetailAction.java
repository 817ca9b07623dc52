package com.quabevex.app.ui;

/** Confirm action of the service detail screen; {@code mode} picks which confirmation runs. */
public final class ServiceDetailAction implements V2.a_2 {
    public final V2.e_2 content;
    public final O.e0_2 scope;
    public final O.e0_2 navState;
    public final AppViewModel viewModel;
    public final int mode;

    /**
     * The same four values go to either confirmation unchanged. mode 0 confirms revoke, and any
     * other value confirms lock.
     */
    public ServiceDetailAction(V2.e_2 content, O.e0_2 scope, AppViewModel viewModel, O.e0_2 navState, int mode) {
        this.mode = mode;
        this.content = content;
        this.scope = scope;
        this.viewModel = viewModel;
        this.navState = navState;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ServiceScreensKt$ServiceDetailScreen$2.onRevokeConfirmed(content, scope, viewModel, navState);
            default:
                return ServiceScreensKt$ServiceDetailScreen$2.onLockConfirmed(content, scope, viewModel, navState);
        }
    }
}
