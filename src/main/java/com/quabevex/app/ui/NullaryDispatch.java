package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Account;
import com.quabevex.app.data.Product;
import com.quabevex.app.data.ResellerAccount;
import com.quabevex.app.data.Service;
import com.quabevex.app.data.SupportInfo;
import com.quabevex.app.data.Ticket;
import com.quabevex.app.data.TutorialCategory;
import com.quabevex.app.data.Wallet;

/**
 * Holds two captured values whose types depend on kind. invoke casts them back per kind, so the
 * constructor arguments must be in the order that kind's branch expects.
 */
public final class NullaryDispatch implements V2.a_2 {
   public final int kind;
   public final Object firstArg;
   public final Object secondArg;

   /**
    * The parameter order is firstArg, kind, secondArg, with kind between the two values.
    */
   public NullaryDispatch(Object firstArg, int kind, Object secondArg) {
      this.kind = kind;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   /**
    * Fixes kind 1. The launcher goes into secondArg and the context into firstArg, matching the
    * casts in case 1.
    */
   public NullaryDispatch(y.w_2 launcher, Context context) {
      this.kind = 1;
      this.secondArg = launcher;
      this.firstArg = context;
   }

   @Override
   public final Object invoke() {
      // Kinds above 16 or below 0 reach the default branch, which treats firstArg as V2.c_2.
      switch (this.kind) {
         case 0:
            return AccountScreensKt$ConnectSettingsScreen$3$1$1$1.restartAndDismiss((Context)this.firstArg, (O.e0_2)this.secondArg);
         case 1:
            return AccountScreensKt$ConnectSettingsScreen$3$1$3$1.openVpnSettings((y.w_2)this.secondArg, (Context)this.firstArg);
         case 2:
            return AccountScreensKt$TelegramCard$1.refreshAccount((h3.z_2)this.firstArg, (AppViewModel)this.secondArg);
         case 3:
            return ConnectScreensKt$ConnectTab$2$2$3.onNoticeTapped((Account.StatusNotice)this.firstArg, (O.e0_2)this.secondArg);
         case 4:
            // Case 4 expects AppViewModel first and Service second, the reverse of case 7, where
            // Service is first.
            Service service = (Service)this.secondArg;
            return ConnectScreensKt$LocationsScreen$4$1$1.selectService((AppViewModel)this.firstArg, service);
         case 5:
            return ConnectScreensKt$LocationsScreen$4$1$2.clearChoiceAndNavigateBack((AppViewModel)this.firstArg, (H1.o_2)this.secondArg);
         case 6:
            return ResellerScreensKt$ResellerHomeScreen$3$1$3$2$1$1$1.navigateToRenew((H1.o_2)this.firstArg, (ResellerAccount)this.secondArg);
         case 7:
            return ResellerScreensKt$ResellerNewScreen$2$1$1$1$2$3$1.selectService((Service)this.firstArg, (O.e0_2)this.secondArg);
         case 8:
            return StoreScreensKt$StoreTab$2$1.openCheckout((H1.o_2)this.firstArg, (Product)this.secondArg);
         case 9:
            return StoreScreensKt$StoreTab$3$1$1$2$1$8.selectProduct((Product)this.firstArg, (O.e0_2)this.secondArg);
         case 10:
            return SupportScreensKt$NewTicketScreen$2$1$1$2.selectDepartment((SupportInfo.Item)this.firstArg, (O.e0_2)this.secondArg);
         case 11:
            return SupportScreensKt$TicketChatScreen$2$5.pickPhoto((d.h_2)this.firstArg, (O.e0_2)this.secondArg);
         case 12:
            return SupportScreensKt$TicketsScreen$3$1$2$2.onTicketClick((H1.o_2)this.firstArg, (Ticket)this.secondArg);
         case 13:
            return SupportScreensKt$TutorialsScreen$2$1$1$2.onTutorialClick((TutorialCategory.Tutorial)this.firstArg, (O.e0_2)this.secondArg);
         case 14:
            return WalletScreensKt$WalletScreen$2$1$1$2.onPackageClick((V2.e_2)this.firstArg, (Wallet.Package)this.secondArg);
         case 15:
            return WalletScreensKt$WalletScreen$2$1$1$2$1$4.submitTopUp((V2.e_2)this.firstArg, (O.e0_2)this.secondArg);
         case 16:
            return LockScreenKt.clearPinAndInvoke((V2.a_2)this.firstArg, (O.e0_2)this.secondArg);
         default:
            return LoginScreensKt.submitLogin((V2.c_2)this.firstArg, (O.e0_2)this.secondArg);
      }
   }
}
