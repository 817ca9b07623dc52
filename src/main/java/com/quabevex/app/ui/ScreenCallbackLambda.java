/*
 * A one-argument callback whose kind selects one of seven handlers. Each handler casts the
 * argument and the three stored objects to different types before calling a screen-level function
 * or setting state. Kind 0 starts a coroutine, kind 3 writes two MutableStates directly, and the
 * others delegate to top-level functions. The same three fields hold unrelated types depending on
 * kind, so the constructor and kind must match what the branch casts, or invoke throws
 * ClassCastException.
 */
package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;

import com.quabevex.app.data.Usage;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ScreenCallbackLambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The trailing boolean is ignored, and the parameters arrive in first, third, second order, so
     * callers of this overload pass the third field's value before the second's.
     */
    public ScreenCallbackLambda(int kind, Object first, Object third, Object second, boolean marker) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public ScreenCallbackLambda(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 4, putting the scope in first and the view model in second, which matches the
     * casts in case 4.
     */
    public ScreenCallbackLambda(AppViewModel model, CoroutineScope scope, Palette colors) {
        this.kind = 4;
        this.second = model;
        this.first = scope;
        this.third = colors;
    }

    @Override
    public final Object invoke(Object arg1) {
        // Any kind of 6 or more, or a negative kind, falls to the default branch, which expects a
        // LazyListScope argument and a MutableIntState in first.
        switch (kind) {
            case 0:
                boolean enabled = (Boolean) arg1;
                CoroutineScope scope = (CoroutineScope) first;
                AppViewModel model = (AppViewModel) second;
                // enabled is captured when invoke runs, and the launched block uses that value
                // even if it starts later.
                MutableState navigator = (MutableState) third;
                // TelegramCard's "Telegram only" switch: scope.launch { linkTelegram(model, it, error) }
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, cont) -> TelegramLinkKt.linkTelegram(model, enabled, navigator, cont));
                return Unit.INSTANCE;
            case 1:
                boolean autoRenew = (Boolean) arg1;
                Function2 navigateTab = (Function2) first;
                AppViewModel model1 = (AppViewModel) second;
                MutableState navigator1 = (MutableState) third;
                ServiceDetailGroupBodyKt.switchAutoRenew(navigateTab, model1, navigator1, autoRenew);
                return Unit.INSTANCE;
            case 2:
                Offset usage = (Offset) arg1;
                Usage stat = (Usage) first;
                PointerInputScope occ = (PointerInputScope) second;
                MutableIntState chart = (MutableIntState) third;
                // dayTap builds a handler that is applied to the Offset at once, so a new handler
                // is made on every call.
                DayTapGestureKt.dayTap(stat, occ, chart).invoke(usage);
                return Unit.INSTANCE;
            case 3:
                int day = (Integer) arg1;
                // day indexes categories, so a value outside 0 to size minus one throws
                // IndexOutOfBoundsException before either state changes.
                ArrayList categories = (ArrayList) first;
                MutableState navigator2 = (MutableState) second;
                MutableState shelfScroll = (MutableState) third;
                // shelfScroll is passed before navigator2, the reverse of their storage in third
                // and second.
                // StoreTab's category row: category = name; selected = null, so switching category
                // clears the chosen plan.
                shelfScroll.setValue(categories.get(day));
                navigator2.setValue(null);
                return Unit.INSTANCE;
            case 4:
                LazyListScope pad = (LazyListScope) arg1;
                AppViewModel model3 = (AppViewModel) second;
                CoroutineScope scope3 = (CoroutineScope) first;
                Palette colors3 = (Palette) third;
                AccountScreensKt.devicesPage(pad, model3, scope3, colors3);
                return Unit.INSTANCE;
            case 5:
                long deviceId = (Long) arg1;
                Context context = (Context) third;
                AppViewModel reseller = (AppViewModel) second;
                CoroutineScope resellerScope = (CoroutineScope) first;
                // The argument is unboxed as a Long, so a null or Integer argument throws before
                // sharePlaced runs.
                ResellerScreensKt.sharePlaced(resellerScope, context, reseller, deviceId);
                return Unit.INSTANCE;
            default:
                LazyListScope padding = (LazyListScope) arg1;
                AppViewModel model5 = (AppViewModel) second;
                // Here first holds a MutableIntState, not the CoroutineScope that kinds 0, 4 and 5
                // keep there.
                MutableIntState navigator5 = (MutableIntState) first;
                Palette colors5 = (Palette) third;
                SupportScreensKt.notificationsPage(padding, navigator5, model5, colors5);
                return Unit.INSTANCE;
        }
    }
}
