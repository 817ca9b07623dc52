package com.quabevex.app.ui;

public final class ModelActionLambda implements V2.a_2 {
   public final int kind;
   public final V2.c_2 callback;
   public final AppViewModel model;

   public ModelActionLambda(V2.c_2 callback, AppViewModel model, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      // Kind 0 selects bypass mode. Any other kind selects only mode, so an unexpected kind
      // behaves like kind 1.
      switch (this.kind) {
         case 0:
            return AccountScreensKt$ConnectSettingsScreen$3$1$5.selectBypassMode(this.callback, this.model);
         default:
            return AccountScreensKt$ConnectSettingsScreen$3$1$5.selectOnlyMode(this.callback, this.model);
      }
   }
}
