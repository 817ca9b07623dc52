package com.quabevex.app.ui;

/**
 * The text is fixed at construction and passed with every receiver. Any kind other than 0 or 1
 * uses applyContentDescription.
 */
public final class StringUnaryDispatch implements V2.c_2 {
   public final int kind;
   public final String text;

   public StringUnaryDispatch(String text, int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final Object invoke(Object receiver) {
      switch (this.kind) {
         case 0:
            return ConnectScreensKt$ConnectedClock$2.describeDuration(this.text, (F0.u_2)receiver);
         case 1:
            return LockScreenKt$LockScreen$3$3.describeKeySemantics(this.text, (F0.u_2)receiver);
         default:
            return ComponentsKt.applyContentDescription(this.text, (F0.u_2)receiver);
      }
   }
}
