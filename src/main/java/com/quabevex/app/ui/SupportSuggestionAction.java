package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * suggestion is untyped and handed over as is. Both cases act on the same selection state: 0 selects the
 * suggestion and any other id toggles it.
 */
public final class SupportSuggestionAction implements Function0 {
    public final int id;
    public final Object suggestion;
    public final MutableState<Object> selection;

    public SupportSuggestionAction(Object obj, MutableState<Object> selection, int id) {
        this.id = id;
        this.suggestion = obj;
        this.selection = selection;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // SuggestionsBlock (SuggestionsBlock.kt), a FAQ's TextButton:
                // { open.value = if (open.value == item) null else item }
                this.selection.setValue(Objects.equals(this.selection.getValue(), this.suggestion) ? null : this.suggestion);
                return Unit.INSTANCE;
            default:
                // SuggestionsBlock, a tutorial's TextButton: the same toggle
                this.selection.setValue(Objects.equals(this.selection.getValue(), this.suggestion) ? null : this.suggestion);
                return Unit.INSTANCE;
        }
    }
}
