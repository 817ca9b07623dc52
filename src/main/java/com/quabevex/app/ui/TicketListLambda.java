package com.quabevex.app.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * $$id 0 replaces the new-ticket attachments; any other value replaces the chat items. Both cases
 * cast the argument to List.
 */
public final class TicketListLambda implements Function1 {
    public final int $$id;
    public final Y.q_2 f$0;

    public TicketListLambda(Y.q_2 list, int i) {
        this.$$id = i;
        this.f$0 = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                return SupportScreensKt$NewTicketScreen$2$1$1$2.replaceAttachments(this.f$0, (List) obj);
            default:
                return SupportScreensKt$TicketChatScreen$2.replaceItems(this.f$0, (List) obj);
        }
    }
}
