package com.quabevex.app.ui;

import kotlin.jvm.functions.Function0;

/**
 * f$0 is untyped and handed over as is. Both cases act on the same selection state: 0 selects the
 * suggestion and any other id toggles it.
 */
public final class SupportSuggestionAction implements Function0 {
    public final int $$id;
    public final Object f$0;
    public final O.e0_2 f$1;

    public SupportSuggestionAction(Object obj, O.e0_2 selection, int i) {
        this.$$id = i;
        this.f$0 = obj;
        this.f$1 = selection;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                return SupportScreensKt$Suggestions$3.selectSuggestion(this.f$0, this.f$1);
            default:
                return SupportScreensKt$Suggestions$3.toggleSuggestion(this.f$0, this.f$1);
        }
    }
}
