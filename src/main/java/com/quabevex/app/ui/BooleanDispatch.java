package com.quabevex.app.ui;

/**
 * enabled is captured once and passed with each receiver. Any kind other than 0 or 1 uses
 * categoryRowSemantics.
 */
public final class BooleanDispatch implements V2.c_2 {
   public final int kind;
   public final boolean enabled;

   public BooleanDispatch(int kind, boolean enabled) {
      this.kind = kind;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke(Object receiver) {
      switch (this.kind) {
         case 0:
            return ConnectScreensKt$LocationsScreen$4$1$2.applySelectedSemantics(this.enabled, (F0.u_2)receiver);
         case 1:
            return NavKt$TabBar$2$1.applyTabSemantics(this.enabled, (F0.u_2)receiver);
         default:
            return StoreScreensKt.categoryRowSemantics(this.enabled, (F0.u_2)receiver);
      }
   }
}
