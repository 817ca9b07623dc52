/*
 * Zero-argument action that calls a stored one-argument callback with null and returns Unit; id 0
 * and every other id do the same thing.
 */
package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClearSelectionAction implements Function0 {
    public final int id;
    public final Function1 callback;

    public ClearSelectionAction(Function1 function1, int id) {
        this.id = id;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        // Both branches pass null and drop whatever the callback returns, so the id never changes
        // the result.
        switch (this.id) {
            case 0:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(null);
                return Unit.INSTANCE;
        }
    }
}
