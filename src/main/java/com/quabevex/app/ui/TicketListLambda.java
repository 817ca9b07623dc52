package com.quabevex.app.ui;

import java.util.List;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * $$id 0 replaces the new-ticket attachments; any other value replaces the chat items. Both cases
 * cast the argument to List.
 */
public final class TicketListLambda implements Function1 {
    public final int $$id;
    public final SnapshotStateList f$0;

    public TicketListLambda(SnapshotStateList list, int i) {
        this.$$id = i;
        this.f$0 = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                NewTicketContentKt.replacePicked(this.f$0, (List) obj);
                return Unit.INSTANCE;
            default:
                NewTicketContentKt.replacePicked(this.f$0, (List) obj);
                return Unit.INSTANCE;
        }
    }
}
