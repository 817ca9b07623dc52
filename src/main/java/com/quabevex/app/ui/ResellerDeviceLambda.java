package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Device;
import com.quabevex.app.data.ResellerAccount;

public final class ResellerDeviceLambda implements V2.a_2 {
   public final int kind;
   public final h3.z_2 source;
   public final AppViewModel model;
   public final Object first;
   public final Object second;

   /**
    * Fixes kind 1. Both extra values are O.e0_2, as case 1 casts them.
    */
   public ResellerDeviceLambda(h3.z_2 source, AppViewModel model, O.e0_2 first, O.e0_2 second) {
      this.kind = 1;
      this.source = source;
      this.model = model;
      this.first = first;
      this.second = second;
   }

   /**
    * The order here is source, first, model, second, unlike the four-argument constructor.
    */
   public ResellerDeviceLambda(h3.z_2 source, Object first, AppViewModel model, Object second, int kind) {
      this.kind = kind;
      this.source = source;
      this.first = first;
      this.model = model;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return AccountScreensKt$DevicesScreen$2$1$1$2$1$1$1.launchDeviceRemoval(
               this.source, (V2.a_2)this.first, this.model, (Device)this.second
            );
         case 1:
            return AccountScreensKt$TelegramCard$1.startTelegramConnect(
               this.source, this.model, (O.e0_2)this.first, (O.e0_2)this.second
            );
         case 2:
            return ResellerScreensKt$ResellerHomeScreen$3$1$3$2$1$1$1.launchAccountAction(
               this.source, (Context)this.first, this.model, (ResellerAccount)this.second
            );
         default:
            // The default kind requires source to also be an m3.c_2, or the cast throws
            // ClassCastException.
            return UpdateScreensKt.startUpdateCheck(
               (m3.c_2)this.source, (O.e0_2)this.first, this.model, (O.e0_2)this.second
            );
      }
   }
}
