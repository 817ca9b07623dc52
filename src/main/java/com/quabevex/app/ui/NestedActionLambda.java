package com.quabevex.app.ui;

public final class NestedActionLambda implements V2.a_2 {
   public final int kind;
   public final V2.a_2 inner;

   public NestedActionLambda(V2.a_2 inner, int kind) {
      this.kind = kind;
      this.inner = inner;
   }

   @Override
   public final Object invoke() {
      // Kind 0 runs the update check. Any other kind passes inner to invokeAction.
      switch (this.kind) {
         case 0:
            return UpdateScreensKt$CheckForUpdate$3$1$1$1.runCheck(this.inner);
         default:
            return ConnectScreensKt.invokeAction(this.inner);
      }
   }
}
