package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * f$0 is untyped and handed over as is. Both cases act on the same selection state: 0 selects the
 * suggestion and any other id toggles it.
 */
public final class SupportSuggestionAction implements Function0 {
    public final int $$id;
    public final Object f$0;
    public final MutableState<Object> f$1;

    public SupportSuggestionAction(Object obj, MutableState<Object> selection, int i) {
        this.$$id = i;
        this.f$0 = obj;
        this.f$1 = selection;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                // SuggestionsBlock (SuggestionsBlock.kt), a FAQ's TextButton:
                // { open.value = if (open.value == item) null else item }
                this.f$1.setValue(Objects.equals(this.f$1.getValue(), this.f$0) ? null : this.f$0);
                return Unit.INSTANCE;
            default:
                // SuggestionsBlock, a tutorial's TextButton: the same toggle
                this.f$1.setValue(Objects.equals(this.f$1.getValue(), this.f$0) ? null : this.f$0);
                return Unit.INSTANCE;
        }
    }
}
