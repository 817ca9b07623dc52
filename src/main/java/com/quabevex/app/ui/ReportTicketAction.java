package com.quabevex.app.ui;

import android.content.Context;

/** Action shared by the report and ticket chat screens; {@code mode} picks which one runs. */
public final class ReportTicketAction implements V2.a_2 {
    public final h3.z_2 scope;
    public final O.e0_2 firstState;
    public final AppViewModel viewModel;
    public final O.e0_2 navState;
    public final O.e0_2 secondState;
    public final long timeMillis;
    public final Object context;
    public final Object chatState;
    public final Object report;
    public final int mode;

    /**
     * Mode 1 sends a ticket reply. context must be an Android Context, chatState a Y.q_2 and
     * report an O.b0_2 for the casts in invoke.
     */
    public ReportTicketAction(h3.z_2 scope, O.e0_2 firstState, O.e0_2 secondState, AppViewModel viewModel, long timeMillis, Context context, Y.q_2 chatState, O.e0_2 navState, O.b0_2 report) {
        this.mode = 1;
        this.scope = scope;
        this.firstState = firstState;
        this.navState = secondState;
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.context = context;
        this.chatState = chatState;
        this.secondState = navState;
        this.report = report;
    }

    /**
     * Mode 0 builds the report page. Here report holds an H1.o_2, and context and chatState hold
     * O.e0_2 values, not a Context.
     */
    public ReportTicketAction(h3.z_2 scope, O.e0_2 secondState, AppViewModel viewModel, long timeMillis, H1.o_2 report, O.e0_2 firstState, O.e0_2 navState, O.e0_2 context, O.e0_2 chatState) {
        this.mode = 0;
        this.scope = scope;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.report = report;
        this.firstState = firstState;
        this.navState = navState;
        this.context = context;
        this.chatState = chatState;
    }

    @Override
    public Object invoke() {
        // Only 0 builds the report page; any other mode sends the reply. Fields shared by both
        // modes are cast by mode, so their types must match the constructor used.
        switch (this.mode) {
            case 0:
                return ServiceScreensKt$ReportScreen$3$1$5.buildReportPage(scope, secondState, viewModel, timeMillis, (H1.o_2) report, firstState, navState, (O.e0_2) context, (O.e0_2) chatState);
            default:
                return SupportScreensKt$TicketChatScreen$2$5.sendReply(scope, firstState, navState, viewModel, timeMillis, (Context) context, (Y.q_2) chatState, secondState, (O.b0_2) report);
        }
    }
}
