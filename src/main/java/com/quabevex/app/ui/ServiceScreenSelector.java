package com.quabevex.app.ui;

/** Recomposition entry shared by several screens; {@code mode} picks which one runs. */
public final class ServiceScreenSelector implements V2.e_2 {
    public final AppViewModel viewModel;
    public final int index;
    public final long timeMillis;
    public final H1.o_2 navState;
    public final int mode;

    /**
     * mode is stored unchecked. Values 0 to 4 pick a screen, and any other value, negatives
     * included, runs the ticket chat screen.
     */
    public ServiceScreenSelector(AppViewModel viewModel, H1.o_2 navState, long timeMillis, int index, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.navState = navState;
        this.timeMillis = timeMillis;
        this.index = index;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                return ServiceScreensKt.showServiceDetail(viewModel, navState, timeMillis, index, (O.m_2) object, ((Number) object2).intValue());
            case 1:
                return ServiceScreensKt.showReport(viewModel, navState, timeMillis, index, (O.m_2) object, ((Number) object2).intValue());
            case 2:
                return ServiceScreensKt.showRenew(viewModel, navState, timeMillis, index, (O.m_2) object, ((Number) object2).intValue());
            case 3:
                return ServiceScreensKt.showUsage(viewModel, navState, timeMillis, index, (O.m_2) object, ((Number) object2).intValue());
            case 4:
                return StoreScreensKt.payResultScreenRestart(viewModel, navState, timeMillis, index, (O.m_2) object, ((Number) object2).intValue());
            default:
                return SupportScreensKt.recomposeTicketChatScreen(viewModel, navState, timeMillis, index, (O.m_2) object, ((Number) object2).intValue());
        }
    }
}
