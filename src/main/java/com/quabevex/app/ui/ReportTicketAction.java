package com.quabevex.app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/** Action shared by the report and ticket chat screens; {@code mode} picks which one runs. */
public final class ReportTicketAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final AppViewModel viewModel;
    public final MutableState navState;
    public final MutableState secondState;
    public final long timeMillis;
    public final Object context;
    public final Object chatState;
    public final Object report;
    public final int mode;

    /**
     * Mode 1 sends a ticket reply. context must be an Android Context, chatState a SnapshotStateList and
     * report a MutableIntState for the casts in invoke.
     */
    public ReportTicketAction(CoroutineScope scope, MutableState firstState, MutableState secondState, AppViewModel viewModel, long timeMillis, Context context, SnapshotStateList chatState, MutableState navState, MutableIntState report) {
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
     * Mode 0 sends the report. Here report holds a NavController, and context and chatState hold
     * MutableState values, not a Context.
     */
    public ReportTicketAction(CoroutineScope scope, MutableState secondState, AppViewModel viewModel, long timeMillis, NavController report, MutableState firstState, MutableState navState, MutableState context, MutableState chatState) {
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
        // Only 0 sends the report; any other mode sends the reply. Fields shared by both
        // modes are cast by mode, so their types must match the constructor used.
        switch (this.mode) {
            case 0:
                // ReportScreen's send button (ReportSendButtonItem.kt): secondState is the sending
                // flag, firstState the issue, navState the details, context the diagnostics and
                // chatState the error.
                ReportSendButtonItemKt.startReportSend(scope, secondState, viewModel, timeMillis, (NavController) report, firstState, navState, (MutableState) context, (MutableState) chatState);
                return Unit.INSTANCE;
            default:
                // TicketChatScreen's send button (TicketChatInputContent.kt): firstState is the
                // sending flag, navState the error, secondState the draft and report the round.
                TicketChatInputContentKt.sendTicketReply(scope, firstState, navState, viewModel, timeMillis, (Context) context, (SnapshotStateList<Uri>) chatState, secondState, (MutableIntState) report);
                return Unit.INSTANCE;
        }
    }
}
