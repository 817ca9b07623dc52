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
    public final int $$id;
    public final AppViewModel f$0;
    public final List f$1;
    public final String f$2;
    public final int f$3;

    /**
     * The last int selects the case. The fourth argument is stored as f$3 and passed through
     * unchanged.
     */
    public SupportLambda2(AppViewModel appViewModel, List list, String str, int i, int i2) {
        this.$$id = i2;
        this.f$0 = appViewModel;
        this.f$1 = list;
        this.f$2 = str;
        this.f$3 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$$id;
        Composer c = (Composer) obj;
        // obj2 must be a boxed Integer; unboxing null throws NullPointerException.
        int i3 = ((Integer) obj2).intValue();
        // Suggestions returns early twice, so it has three restart points; each id is one of them.
        switch (i) {
            case 0:
                String query = this.f$2;
                int i4 = this.f$3;
                SupportScreensKt.Suggestions(this.f$0, this.f$1, query, c, RecomposeScopeImplKt.updateChangedFlags(i4 | 1));
                return Unit.INSTANCE;
            case 1:
                String query2 = this.f$2;
                int i5 = this.f$3;
                SupportScreensKt.Suggestions(this.f$0, this.f$1, query2, c, RecomposeScopeImplKt.updateChangedFlags(i5 | 1));
                return Unit.INSTANCE;
            default:
                String query3 = this.f$2;
                int i6 = this.f$3;
                SupportScreensKt.Suggestions(this.f$0, this.f$1, query3, c, RecomposeScopeImplKt.updateChangedFlags(i6 | 1));
                return Unit.INSTANCE;
        }
    }
}
