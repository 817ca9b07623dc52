package com.quabevex.app.ui;

import O.Z0_2;

import android.content.Context;

/**
 * Each constructor fixes kind, and state and context hold different types per kind. invoke relies
 * on that pairing, so a new use of a field needs a matching cast below.
 */
public final class PaletteLambda implements V2.c_2 {
   public final int kind;
   public final Palette palette;
   public final O.e0_2 composer;
   public final Object state;
   public final Object context;

   /**
    * Kind 3 keeps onDismiss in state and dialogState in context, and both are read back in the
    * default branch.
    */
   public PaletteLambda(Palette palette, V2.a_2 onDismiss, O.e0_2 composer, O.e0_2 dialogState) {
      this.kind = 3;
      this.palette = palette;
      this.state = onDismiss;
      this.composer = composer;
      this.context = dialogState;
   }

   /**
    * Kind 0 requires the scope passed to invoke to be a j0.e_2.
    */
   public PaletteLambda(Palette palette, O.e0_2 composer, t.H_2 stateHolder, Z0_2 controller) {
      this.kind = 0;
      this.palette = palette;
      this.composer = composer;
      this.state = stateHolder;
      this.context = controller;
   }

   /**
    * Kind 2 keeps the model in state and an Android Context in context.
    */
   public PaletteLambda(AppViewModel model, O.e0_2 composer, Palette palette, Context context) {
      this.kind = 2;
      this.state = model;
      this.composer = composer;
      this.palette = palette;
      this.context = context;
   }

   /**
    * Kind 1 keeps the navigation controller in context rather than an Android Context.
    */
   public PaletteLambda(AppViewModel model, H1.o_2 navController, Palette palette, O.e0_2 composer) {
      this.kind = 1;
      this.palette = palette;
      this.state = model;
      this.context = navController;
      this.composer = composer;
   }

   @Override
   public final Object invoke(Object scope) {
      switch (this.kind) {
         case 0:
            j0.e_2 drawScope = (j0.e_2)scope;
            O.e0_2 gaugeState = this.composer;
            t.H_2 stateHolder = (t.H_2)this.state;
            return ConnectScreensKt$SpeedTestScreen$2$1$1.drawGauge(this.palette, gaugeState, stateHolder, (Z0_2)this.context, drawScope);
         case 1:
            z.q_2 accountScope = (z.q_2)scope;
            AppViewModel accountModel = (AppViewModel)this.state;
            H1.o_2 navController = (H1.o_2)this.context;
            return AccountScreensKt.accountListContent(this.palette, accountModel, navController, this.composer, accountScope);
         case 2:
            z.q_2 supportScope = (z.q_2)scope;
            O.e0_2 supportState = this.composer;
            Palette supportPalette = this.palette;
            return SupportScreensKt.supportListContent((AppViewModel)this.state, supportState, supportPalette, (Context)this.context, supportScope);
         default:
            z.q_2 updateScope = (z.q_2)scope;
            V2.a_2 onDismiss = (V2.a_2)this.state;
            O.e0_2 updateState = this.composer;
            return UpdateScreensKt.updateListContent(this.palette, onDismiss, updateState, (O.e0_2)this.context, updateScope);
      }
   }
}
