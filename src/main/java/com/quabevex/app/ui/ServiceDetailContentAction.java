package com.quabevex.app.ui;

/** Navigation action of the service detail screen; {@code mode} picks the target. */
public final class ServiceDetailContentAction implements V2.a_2 {
    public final H1.o_2 navState;
    public final O.e0_2 scope;
    public final int mode;

    /**
     * mode 0 goes to renew, 1 opens usage, and every other value handles the report click. All
     * three get the same navState and scope.
     */
    public ServiceDetailContentAction(H1.o_2 navState, O.e0_2 scope, int mode) {
        this.mode = mode;
        this.navState = navState;
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ServiceScreensKt$ServiceDetailScreen$2$2.navigateToRenew(navState, scope);
            case 1:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$5$1.openUsage(navState, scope);
            default:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$6$1.onReportClick(navState, scope);
        }
    }
}
