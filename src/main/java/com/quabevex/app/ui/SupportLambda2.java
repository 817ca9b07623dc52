package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * All three ids pass the same view model, list and query to a suggestions composable. They differ
 * only in which function is restarted.
 */
public final class SupportLambda2 implements Function2 {
    // Selects which composable this shared lambda body restarts.
    public final int id;
    public final AppViewModel vm;
    public final List faqs;
    public final String query;
    public final int changed;

    /**
     * The last int selects the case. The fourth argument is stored as changed and passed through
     * unchanged.
     */
    public SupportLambda2(AppViewModel appViewModel, List list, String str, int i, int i2) {
        this.id = i2;
        this.vm = appViewModel;
        this.faqs = list;
        this.query = str;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.id;
        Composer c = (Composer) obj;
        // obj2 must be a boxed Integer; unboxing null throws NullPointerException.
        int i3 = ((Integer) obj2).intValue();
        // Suggestions returns early twice, so it has three restart points; each id is one of them.
        switch (i) {
            case 0:
                String query = this.query;
                int i4 = this.changed;
                SupportScreensKt.Suggestions(this.vm, this.faqs, query, c, RecomposeScopeImplKt.updateChangedFlags(i4 | 1));
                return Unit.INSTANCE;
            case 1:
                String query2 = this.query;
                int i5 = this.changed;
                SupportScreensKt.Suggestions(this.vm, this.faqs, query2, c, RecomposeScopeImplKt.updateChangedFlags(i5 | 1));
                return Unit.INSTANCE;
            default:
                String query3 = this.query;
                int i6 = this.changed;
                SupportScreensKt.Suggestions(this.vm, this.faqs, query3, c, RecomposeScopeImplKt.updateChangedFlags(i6 | 1));
                return Unit.INSTANCE;
        }
    }
}
