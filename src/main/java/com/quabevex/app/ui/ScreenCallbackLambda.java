package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Usage;

import java.util.ArrayList;

/**
 * Single-argument callback shared by several screens. kind picks the branch and fixes what first,
 * second and third must hold, because each branch casts them without checks.
 */
public final class ScreenCallbackLambda implements V2.c_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * This overload takes third before second, unlike the four-argument one. marker is ignored and
     * only tells the overloads apart.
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
     * Always kind 4. scope goes in first and model in second, and case 4 casts them in that order.
     */
    public ScreenCallbackLambda(AppViewModel model, m3.c_2 scope, Palette colors) {
        this.kind = 4;
        this.second = model;
        this.first = scope;
        this.third = colors;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (kind) {
            case 0:
                boolean enabled = (Boolean) arg1;
                h3.z_2 scope = (h3.z_2) first;
                AppViewModel model = (AppViewModel) second;
                O.e0_2 navigator = (O.e0_2) third;
                return AccountScreensKt$TelegramCard$1.setTelegramOnly(scope, model, navigator, enabled);
            case 1:
                boolean autoRenew = (Boolean) arg1;
                V2.e_2 navigateTab = (V2.e_2) first;
                AppViewModel model1 = (AppViewModel) second;
                O.e0_2 navigator1 = (O.e0_2) third;
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$5$1.setAutoRenew(navigateTab, model1, navigator1, autoRenew);
            case 2:
                g0.c_2 usage = (g0.c_2) arg1;
                Usage stat = (Usage) first;
                s0.t_2 occ = (s0.t_2) second;
                O.b0_2 chart = (O.b0_2) third;
                return ServiceScreensKt$UsageScreen$2$1$2$2$1$1$3$1.scrollToDay(stat, occ, chart, usage);
            case 3:
                int day = (Integer) arg1;
                ArrayList categories = (ArrayList) first;
                O.e0_2 navigator2 = (O.e0_2) second;
                O.e0_2 shelfScroll = (O.e0_2) third;
                // shelfScroll is passed before navigator2, the reverse of their storage in third
                // and second.
                return StoreScreensKt$StoreTab$3$1$1$2.selectCategoryAt(categories, shelfScroll, navigator2, day);
            case 4:
                z.q_2 pad = (z.q_2) arg1;
                AppViewModel model3 = (AppViewModel) second;
                m3.c_2 scope3 = (m3.c_2) first;
                Palette colors3 = (Palette) third;
                return AccountScreensKt.buildDevicesPage(model3, scope3, colors3, pad);
            case 5:
                long deviceId = (Long) arg1;
                Context context = (Context) third;
                AppViewModel reseller = (AppViewModel) second;
                m3.c_2 resellerScope = (m3.c_2) first;
                return ResellerScreensKt.sharePlaced(resellerScope, context, reseller, deviceId);
            // Every kind outside 0 to 5, negative ones included, lands here.
            default:
                z.q_2 padding = (z.q_2) arg1;
                AppViewModel model5 = (AppViewModel) second;
                O.b0_2 navigator5 = (O.b0_2) first;
                Palette colors5 = (Palette) third;
                return SupportScreensKt.notificationsPageContent(navigator5, model5, colors5, padding);
        }
    }
}
