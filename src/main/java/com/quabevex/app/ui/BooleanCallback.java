package com.quabevex.app.ui;

/**
 * One toggle handler per kind, all sharing the same callback and model. Kinds above 5, or negative
 * ones, go to onShareLanChanged.
 */
public final class BooleanCallback implements V2.c_2 {
   public final int kind;
   public final V2.c_2 callback;
   public final AppViewModel model;

   public BooleanCallback(V2.c_2 callback, AppViewModel model, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.model = model;
   }

   @Override
   public final Object invoke(Object value) {
      int currentKind = this.kind;
      // The value is unboxed before the switch, so a null value throws NullPointerException for
      // every kind.
      boolean checked = ((Boolean)value).booleanValue();
      switch (currentKind) {
         case 0:
            return AccountScreensKt$ConnectSettingsScreen$3$1$2$1.setIranDirect(this.callback, this.model, checked);
         case 1:
            return AccountScreensKt$ConnectSettingsScreen$3$1$2$1.setBlockAds(this.callback, this.model, checked);
         case 2:
            return AccountScreensKt$ConnectSettingsScreen$3$1$2$1.setSecureDns(this.callback, this.model, checked);
         case 3:
            return AccountScreensKt$ConnectSettingsScreen$3$1$2$1.setIpv6(this.callback, this.model, checked);
         case 4:
            return AccountScreensKt$ConnectSettingsScreen$3$1$3$1.setConnectOnBoot(this.callback, this.model, checked);
         case 5:
            return AccountScreensKt$ConnectSettingsScreen$3$1$3$1.setKillSwitch(this.callback, this.model, checked);
         default:
            return AccountScreensKt$ConnectSettingsScreen$3$1$4$1.onShareLanChanged(this.callback, this.model, checked);
      }
   }
}
