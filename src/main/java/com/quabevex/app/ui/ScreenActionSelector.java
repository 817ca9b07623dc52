package com.quabevex.app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument navigation handlers for many screens, all driven by one H1.o_2. Ids 0 to 28 each
 * map to one handler, and every other value falls through to popAboutScreen.
 */
public final class ScreenActionSelector implements Function0 {
    public final int $$id;
    public final H1.o_2 f$0;

    /**
     * Ids are fixed at call sites, so inserting or reordering cases changes where existing callers
     * navigate.
     */
    public ScreenActionSelector(H1.o_2 navController, int i) {
        this.$$id = i;
        this.f$0 = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                // Ids 0 to 12 come from the account tab.
                return AccountScreensKt$AccountTab$1$1$2.openWallet(this.f$0);
            case 1:
                return AccountScreensKt$AccountTab$1$1$3.navigateNotifications(this.f$0);
            case 2:
                return AccountScreensKt$AccountTab$1$1$3.navigateTickets(this.f$0);
            case 3:
                return AccountScreensKt$AccountTab$1$1$3.navigateTroubleshoot(this.f$0);
            case 4:
                return AccountScreensKt$AccountTab$1$1$3.navigateTutorials(this.f$0);
            case 5:
                return AccountScreensKt$AccountTab$1$1$4$1.navigateReferral(this.f$0);
            case 6:
                return AccountScreensKt$AccountTab$1$1$4$1.navigateReseller(this.f$0);
            case 7:
                return AccountScreensKt$AccountTab$1$1$5$1.navigateConnectSettings(this.f$0);
            case 8:
                return AccountScreensKt$AccountTab$1$1$5$1.navigatePassword(this.f$0);
            case 9:
                return AccountScreensKt$AccountTab$1$1$5$1.navigateLockSettings(this.f$0);
            case 10:
                return AccountScreensKt$AccountTab$1$1$5$1.navigateDevices(this.f$0);
            case 11:
                return AccountScreensKt$AccountTab$1$1$5$1.navigateUpdate(this.f$0);
            case 12:
                return AccountScreensKt$AccountTab$1$1$5$1.navigateAbout(this.f$0);
            case 13:
                // Ids 13 to 15 come from the connect screens.
                return ConnectScreensKt$ConnectTab$2$2$4.onUpdateTapped(this.f$0);
            case 14:
                return ConnectScreensKt$ConnectTab$2$4$3.onSpeedTestTapped(this.f$0);
            case 15:
                return ConnectScreensKt$StatusBlock$2.goToStore(this.f$0);
            case 16:
                // Ids 16 and 17 come from reseller home, 18 to 21 from services, 22 from store,
                // and 23 to 25 from support.
                return ResellerScreensKt$ResellerHomeScreen$2.navigateToNewScreen(this.f$0);
            case 17:
                return ResellerScreensKt$ResellerHomeScreen$3$1$1$2.openWallet(this.f$0);
            case 18:
                return ServiceScreensKt$ServiceDetailScreen$2.navigateBack(this.f$0);
            case 19:
                return ServiceScreensKt$ServiceDetailScreen$2$2.openStoreTab(this.f$0);
            case 20:
                return ServiceScreensKt$ServicesTab$3.navigateToStore(this.f$0);
            case 21:
                return ServiceScreensKt$ServicesTab$4$1$1.goToStore(this.f$0);
            case 22:
                return StoreScreensKt$PayResultScreen$2$1$1$2.goStore(this.f$0);
            case 23:
                return SupportScreensKt$TicketChatScreen$2.goBack(this.f$0);
            case 24:
                return SupportScreensKt$TicketsScreen$2.openNewTicket(this.f$0);
            case 25:
                return SupportScreensKt$TicketsScreen$3$1$2$2.onNewTicketClick(this.f$0);
            case 26:
                // Ids 26 to 28 pop account subpages.
                return AccountScreensKt.popConnectSettings(this.f$0);
            case 27:
                return AccountScreensKt.popLockSettings(this.f$0);
            case 28:
                return AccountScreensKt.popPasswordScreen(this.f$0);
            // Covers 29 and any unlisted id.
            default:
                return AccountScreensKt.popAboutScreen(this.f$0);
        }
    }
}
