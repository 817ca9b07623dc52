package com.quabevex.app.ui;

public final class ActionLambda implements V2.a_2 {
   public final int kind;
   public final h3.z_2 source;
   public final O.e0_2 composer;
   public final AppViewModel model;

   public ActionLambda(h3.z_2 source, AppViewModel model, O.e0_2 composer, int kind) {
      this.kind = kind;
      this.source = source;
      this.model = model;
      this.composer = composer;
   }

   /**
    * The three-argument form fixes kind 2 and takes composer before model, unlike the
    * four-argument form.
    */
   public ActionLambda(h3.z_2 source, O.e0_2 composer, AppViewModel model) {
      this.kind = 2;
      this.source = source;
      this.composer = composer;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      // Kinds 0 and 1 must be passed explicitly. Any other value, including 2, starts measuring.
      switch (this.kind) {
         case 0:
            O.e0_2 pinState = this.composer;
            return AccountScreensKt$LockSettingsScreen$2$1$4$1.launchPinRemoval(this.source, pinState, this.model);
         case 1:
            O.e0_2 telegramState = this.composer;
            return AccountScreensKt$TelegramCard$1.disconnectTelegram(this.source, telegramState, this.model);
         default:
            AppViewModel measuringModel = this.model;
            return ConnectScreensKt$LocationsScreen$3.startMeasuring(this.source, this.composer, measuringModel);
      }
   }
}
