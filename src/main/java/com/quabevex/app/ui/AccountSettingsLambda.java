package com.quabevex.app.ui;

public final class AccountSettingsLambda implements V2.a_2 {
   public final int kind;
   /**
    * source is an Object because kind 0 stores an h3.z_2 and kind 1 a V2.e_2. invoke casts it back
    * according to kind.
    */
   public final Object source;
   public final O.e0_2 composer;
   public final AppViewModel model;
   public final O.e0_2 first;
   public final O.e0_2 second;

   public AccountSettingsLambda(h3.z_2 source, AppViewModel model, O.e0_2 composer, O.e0_2 first, O.e0_2 second) {
      this.kind = 0;
      this.source = source;
      this.model = model;
      this.composer = composer;
      this.first = first;
      this.second = second;
   }

   /**
    * The kind 1 constructor takes composer before model, the reverse of the kind 0 form.
    */
   public AccountSettingsLambda(V2.e_2 source, O.e0_2 composer, AppViewModel model, O.e0_2 first, O.e0_2 second) {
      this.kind = 1;
      this.source = source;
      this.composer = composer;
      this.model = model;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            AppViewModel saveModel = this.model;
            O.e0_2 pinState = this.composer;
            return AccountScreensKt$LockSettingsScreen$2$1$2$1.launchPinSave((h3.z_2)this.source, saveModel, pinState, this.first, this.second);
         default:
            O.e0_2 labelState = this.composer;
            AppViewModel labelModel = this.model;
            return ServiceScreensKt$ServiceDetailScreen$2$5.onSaveLabelClick((V2.e_2)this.source, labelState, labelModel, this.first, this.second);
      }
   }
}
