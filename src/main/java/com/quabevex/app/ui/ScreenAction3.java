package com.quabevex.app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument navigation actions that share one H1.o_2. Ids 0 to 23 each call one function, and
 * every other value, negatives included, runs popReferralBack.
 */
public final class ScreenAction3 implements Function0 {
    public final int $$id;
    public final H1.o_2 f$0;

    /**
     * Callers pass fixed ids, so renumbering a case changes which action every existing caller
     * gets.
     */
    public ScreenAction3(H1.o_2 navController, int i) {
        this.$$id = i;
        this.f$0 = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                return AccountScreensKt.popDevicesScreen(this.f$0);
            case 1:
                return ConnectScreensKt.openTroubleshoot(this.f$0);
            case 2:
                return ConnectScreensKt.openNotifications(this.f$0);
            case 3:
                return ConnectScreensKt.openLocations(this.f$0);
            case 4:
                return ConnectScreensKt.goBack(this.f$0);
            case 5:
                return ConnectScreensKt.goBackFromLocations(this.f$0);
            case 6:
                return ConnectScreensKt.openStore(this.f$0);
            case 7:
                return ResellerScreensKt.popBackFromHomeScreen(this.f$0);
            case 8:
                return ResellerScreensKt.popBackFromNewScreen(this.f$0);
            case 9:
                return ServiceScreensKt.navigateBackFromRenew(this.f$0);
            case 10:
                return ServiceScreensKt.navigateBackFromReport(this.f$0);
            case 11:
                return ServiceScreensKt.openStoreTab(this.f$0);
            case 12:
                return ServiceScreensKt.navigateBackFromUsage(this.f$0);
            case 13:
                return StoreScreensKt.goToConnectTab(this.f$0);
            case 14:
                return StoreScreensKt.goToServicesTab(this.f$0);
            case 15:
                return StoreScreensKt.navigateBack(this.f$0);
            case 16:
                return SupportScreensKt.navigateBackFromTutorials(this.f$0);
            case 17:
                return SupportScreensKt.navigateBackFromTickets(this.f$0);
            case 18:
                return SupportScreensKt.navigateBackFromNewTicket(this.f$0);
            case 19:
                return SupportScreensKt.navigateBackFromNotifications(this.f$0);
            case 20:
                return TroubleshootScreenKt.popBackStack(this.f$0);
            case 21:
                return UpdateScreensKt.navigateBackAction(this.f$0);
            case 22:
                return UpdateScreensKt.navigateBack(this.f$0);
            case 23:
                return WalletScreensKt.popWalletBack(this.f$0);
            // Covers 24 and any id not listed above.
            default:
                return WalletScreensKt.popReferralBack(this.f$0);
        }
    }
}
