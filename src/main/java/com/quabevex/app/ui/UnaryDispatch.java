package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Service;
import com.quabevex.app.vpn.Server;

/**
 * Single function object whose behaviour is chosen by kind. Each kind fixes the argument type its
 * target expects, so an argument of another type throws ClassCastException.
 */
public final class UnaryDispatch implements V2.c_2 {
   public final int kind;

   public UnaryDispatch(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object argument) {
      // Any kind outside 0 to 25, including a negative one, reaches the default branch and casts
      // the argument to Context.
      switch (this.kind) {
         case 0:
            return AccountScreensKt$ConnectSettingsScreen$1$1$1.getLabel((I2.p_2) argument);
         case 1:
            return ConnectScreensKt$ConnectedClock$2.createContentTransform((s.k_2) argument);
         case 2:
            // The Integer is unboxed here, so a null argument throws NullPointerException for
            // kinds 2, 3, 8 and 18.
            return ConnectScreensKt$ConnectedClock$2.half(((Integer) argument).intValue());
         case 3:
            return ConnectScreensKt$ConnectedClock$2.negativeHalf(((Integer) argument).intValue());
         case 4:
            return NavKt$AppNav$2$1.buildNavOptions((H1.G_2) argument);
         case 5:
            return StoreScreensKt$CheckoutScreen$2$1$1$2.releaseFocus((f0.l_2) argument);
         case 6:
            return StoreScreensKt$CheckoutScreen$2$1$1$2$3$8$1$1.buildNavOptions((H1.G_2) argument);
         case 7:
            return StoreScreensKt$StoreTab$3$1$1$2.contentTransform((s.k_2) argument);
         case 8:
            return StoreScreensKt$StoreTab$3$1$1$2.monthsFromDays(((Integer) argument).intValue());
         case 9:
            return SupportScreensKt$NewTicketScreen$2$1$1$2$1$8$1$1.navigateToTickets((H1.G_2) argument);
         case 10:
            return SupportScreensKt$NotificationsScreen$2$1$2$2$1$1$1.invokeLambda((F0.u_2) argument);
         case 11:
            return AccountScreensKt.connectionItemKey((I2.p_2) argument);
         case 12:
            return AppViewModel.configureJson((v3.i_2) argument);
         case 13:
            return ComponentsKt.applyCardSemantics((F0.u_2) argument);
         case 14:
            return ComponentsKt.applyRowSemantics((F0.u_2) argument);
         case 15:
            return ComponentsKt.applyButtonSemantics((F0.u_2) argument);
         case 16:
            return ComponentsKt.requestFocus((f0.l_2) argument);
         case 17:
            return ConnectScreensKt.ignoreResult((Boolean) argument);
         case 18:
            return ConnectScreensKt.divideBySix(((Integer) argument).intValue());
         case 19:
            return ConnectScreensKt.statusTransition((s.k_2) argument);
         case 20:
            return ConnectScreensKt.serverKey((Server) argument);
         case 21:
            // Kinds 21 to 24 pass the Integer still boxed, so a null argument is not unboxed at
            // this point.
            return NavKt.enterOffset((Integer) argument);
         case 22:
            return NavKt.exitOffset((Integer) argument);
         case 23:
            return NavKt.popEnterOffset((Integer) argument);
         case 24:
            return NavKt.popExitOffset((Integer) argument);
         case 25:
            return ServiceScreensKt.serviceKey((Service) argument);
         default:
            return SupportScreensKt.createHtmlTextView((Context) argument);
      }
   }
}
