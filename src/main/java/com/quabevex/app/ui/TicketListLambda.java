package com.quabevex.app.ui;

import java.util.List;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * id 0 replaces the new-ticket attachments; any other value replaces the chat items. Both cases
 * cast the argument to List.
 */
public final class TicketListLambda implements Function1 {
    public final int id;
    public final SnapshotStateList list;

    public TicketListLambda(SnapshotStateList list, int id) {
        this.id = id;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                NewTicketContentKt.replacePicked(this.list, (List) obj);
                return Unit.INSTANCE;
            default:
                NewTicketContentKt.replacePicked(this.list, (List) obj);
                return Unit.INSTANCE;
        }
    }
}
