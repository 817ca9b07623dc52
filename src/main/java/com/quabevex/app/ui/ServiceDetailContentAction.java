package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import com.quabevex.app.data.Service;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Navigation action of the service detail screen; {@code mode} picks the target. */
public final class ServiceDetailContentAction implements Function0 {
    public final NavController navState;
    public final MutableState scope;
    public final int mode;

    /**
     * mode 0 goes to renew, 1 opens usage, and every other value handles the report click. All
     * three get the same navState and scope.
     */
    public ServiceDetailContentAction(NavController navState, MutableState scope, int mode) {
        this.mode = mode;
        this.navState = navState;
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                // The renew button of the detail screen's bottom bar (ServiceDetailBottomBar).
                ServiceDetailBottomBar.Companion.navigateToRenew(navState, (Service) scope.getValue());
                return Unit.INSTANCE;
            case 1:
                // The usage row of ServiceDetailGroupBody: nav.navigate(Routes.usage(info.value.id)).
                navState.navigate(Routes.INSTANCE.usage(((Service) scope.getValue()).getId()));
                return Unit.INSTANCE;
            default:
                // The report row of ServiceDetailMenuLambda: nav.navigate(Routes.report(serviceDelegate.value.id)).
                navState.navigate(Routes.INSTANCE.report(((Service) scope.getValue()).getId()));
                return Unit.INSTANCE;
        }
    }
}
