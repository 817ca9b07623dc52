package com.quabevex.app.ui;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument navigation handlers for many screens, all driven by one NavController. Ids 0 to 28 each
 * map to one handler, and every other value falls through to AboutScreen's back arrow.
 */
public final class ScreenActionSelector implements Function0 {
    public final int id;
    public final NavController navController;

    /**
     * Ids are fixed at call sites, so inserting or reordering cases changes where existing callers
     * navigate.
     */
    public ScreenActionSelector(NavController navController, int id) {
        this.id = id;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Ids 0 to 12 come from the account tab.
                // goWallet of WalletCardItem (WalletCardItem.kt).
                this.navController.navigate("wallet");
                return Unit.INSTANCE;
            case 1:
                // The notifications tile of AccountTabQuickTiles (AccountTabQuickTiles.kt).
                this.navController.navigate("notifications");
                return Unit.INSTANCE;
            case 2:
                // The tickets tile of AccountTabQuickTiles (AccountTabQuickTiles.kt).
                this.navController.navigate("tickets");
                return Unit.INSTANCE;
            case 3:
                // The troubleshoot tile of AccountTabQuickTiles (AccountTabQuickTiles.kt).
                this.navController.navigate("troubleshoot");
                return Unit.INSTANCE;
            case 4:
                // The tutorials tile of AccountTabQuickTiles (AccountTabQuickTiles.kt).
                this.navController.navigate("tutorials");
                return Unit.INSTANCE;
            case 5:
                // The referral row of AccountTabAffiliateItem (AccountTabAffiliateItem.kt).
                this.navController.navigate("referral");
                return Unit.INSTANCE;
            case 6:
                // The reseller row of AccountTabAffiliateItem (AccountTabAffiliateItem.kt).
                this.navController.navigate("reseller");
                return Unit.INSTANCE;
            case 7:
                // The connect settings row of AccountTabSettingsGroup (AccountTabSettingsGroup.kt).
                this.navController.navigate("connect-settings");
                return Unit.INSTANCE;
            case 8:
                // The password row of AccountTabSettingsGroup (AccountTabSettingsGroup.kt).
                this.navController.navigate("password");
                return Unit.INSTANCE;
            case 9:
                // The app lock row of AccountTabSettingsGroup (AccountTabSettingsGroup.kt).
                this.navController.navigate("lock-settings");
                return Unit.INSTANCE;
            case 10:
                // The devices row of AccountTabSettingsGroup (AccountTabSettingsGroup.kt).
                this.navController.navigate("devices");
                return Unit.INSTANCE;
            case 11:
                // The update row of AccountTabSettingsGroup (AccountTabSettingsGroup.kt).
                this.navController.navigate("update");
                return Unit.INSTANCE;
            case 12:
                // The about row of AccountTabSettingsGroup (AccountTabSettingsGroup.kt).
                this.navController.navigate("about");
                return Unit.INSTANCE;
            case 13:
                // Ids 13 to 15 come from the connect screens.
                // The update banner of ConnectTabUpdateLambda (ConnectTabUpdateLambda.kt).
                this.navController.navigate("update");
                return Unit.INSTANCE;
            case 14:
                // The speed test button of ConnectTabSpeedLambda (ConnectTabSpeedLambda.kt).
                this.navController.navigate("speed");
                return Unit.INSTANCE;
            case 15:
                // The buy button of StatusBlockContent (StatusBlockContent.kt).
                NavKt.goTab(this.navController, "store", false);
                return Unit.INSTANCE;
            case 16:
                // Ids 16 and 17 come from reseller home, 18 to 21 from services, 22 from store,
                // and 23 to 25 from support.
                // The new account button of ResellerHomeScreen (ResellerScreens.kt).
                this.navController.navigate("reseller-new");
                return Unit.INSTANCE;
            case 17:
                // The summary card of ResellerSummaryContent (ResellerSummaryContent.kt).
                this.navController.navigate("wallet");
                return Unit.INSTANCE;
            case 18:
                // ServiceDetailScreen's back arrow (ServiceScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 19:
                // openStoreTab of ServiceDetailBottomBar, the detail bottom bar (ServiceDetailBottomBar.kt).
                ServiceDetailBottomBar.Companion.openStoreTab(this.navController);
                return Unit.INSTANCE;
            case 20:
                // The bag action of ServicesTab's page (ServiceScreens.kt).
                NavKt.goTab(this.navController, "store", false);
                return Unit.INSTANCE;
            case 21:
                // The empty list action of ServicesTabItemContent (ServicesTabItemContent.kt).
                NavKt.goTab(this.navController, "store", false);
                return Unit.INSTANCE;
            case 22:
                // goStore of PayResultStatusContent (PayResultStatusContent.kt).
                NavKt.goTab(this.navController, "store", false);
                return Unit.INSTANCE;
            case 23:
                // TicketChatScreen's back arrow (SupportScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 24:
                // The new ticket action of Tickets with no tickets yet (SupportScreensKt.kt).
                this.navController.navigate(Routes.INSTANCE.newTicket(null));
                return Unit.INSTANCE;
            case 25:
                // The new ticket button under the list in Tickets (SupportScreensKt.kt).
                this.navController.navigate(Routes.INSTANCE.newTicket(null));
                return Unit.INSTANCE;
            case 26:
                // Ids 26 to 28 pop account subpages.
                // ConnectSettingsScreen's back arrow (AccountScreensKt.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 27:
                // LockSettingsScreen's back arrow (AccountScreensKt.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 28:
                // PasswordScreen's back arrow (AccountScreensKt.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            // Covers 29 and any unlisted id.
            default:
                // AboutScreen's back arrow (AccountScreensKt.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
