package com.quabevex.app.ui;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument navigation actions that share one NavController. Ids 0 to 23 each call one function, and
 * every other value, negatives included, runs ReferralScreen's back arrow.
 */
public final class NavAction implements Function0 {
    public final int id;
    public final NavController navController;

    /**
     * Callers pass fixed ids, so renumbering a case changes which action every existing caller
     * gets.
     */
    public NavAction(NavController navController, int id) {
        this.id = id;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // DevicesScreen's back arrow (AccountScreensKt.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 1:
                // The troubleshoot button of Trouble (ConnectScreens.kt).
                this.navController.navigate("troubleshoot");
                return Unit.INSTANCE;
            case 2:
                // ConnectTab's bell button (ConnectScreens.kt).
                this.navController.navigate("notifications");
                return Unit.INSTANCE;
            case 3:
                // ConnectTab's location row (ConnectScreens.kt).
                this.navController.navigate("locations");
                return Unit.INSTANCE;
            case 4:
                // SpeedTestScreen's back arrow (ConnectScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 5:
                // LocationsScreen's back arrow (ConnectScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 6:
                // The buy button of Trouble for a trial service (ConnectScreens.kt).
                NavKt.goTab(this.navController, "store", false);
                return Unit.INSTANCE;
            case 7:
                // ResellerHomeScreen's back arrow (ResellerScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 8:
                // ResellerNewScreen's back arrow (ResellerScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 9:
                // RenewScreen's back arrow (ServiceScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 10:
                // ReportScreen's back arrow (ServiceScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 11:
                // The buy button of RenewScreen (ServiceScreens.kt).
                NavKt.goTab(this.navController, "store", false);
                return Unit.INSTANCE;
            case 12:
                // UsageScreen's back arrow (ServiceScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 13:
                // PayResultScreen's back arrow (StoreScreens.kt).
                NavKt.goTab(this.navController, "connect", false);
                return Unit.INSTANCE;
            case 14:
                // The services button of Done (StoreScreens.kt).
                NavKt.goTab(this.navController, "services", false);
                return Unit.INSTANCE;
            case 15:
                // CheckoutScreen's back arrow (StoreScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 16:
                // TutorialsScreen's back arrow (SupportScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 17:
                // TicketsScreen's back arrow (SupportScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 18:
                // NewTicketScreen's back arrow (SupportScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 19:
                // NotificationsScreen's back arrow (SupportScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 20:
                // TroubleshootScreen's back arrow (TroubleshootScreen.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 21:
                // CheckForUpdate's back arrow (UpdateScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 22:
                // UpdateScreen's back arrow for an optional update (UpdateScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 23:
                // WalletScreen's back arrow (WalletScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
            // Covers 24 and any id not listed above.
            default:
                // ReferralScreen's back arrow (WalletScreens.kt).
                this.navController.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
