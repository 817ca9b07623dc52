package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Each constructor fixes kind, and state and context hold different types per kind. invoke relies
 * on that pairing, so a new use of a field needs a matching cast below.
 */
public final class PaletteLambda implements Function1 {
   public final int kind;
   public final Palette palette;
   public final MutableState composer;
   public final Object state;
   public final Object context;

   /**
    * Kind 3 keeps onDismiss in state and dialogState in context, and both are read back in the
    * default branch.
    */
   public PaletteLambda(Palette palette, Function0 onDismiss, MutableState composer, MutableState dialogState) {
      this.kind = 3;
      this.palette = palette;
      this.state = onDismiss;
      this.composer = composer;
      this.context = dialogState;
   }

   /**
    * Kind 0 requires the scope passed to invoke to be a DrawScope.
    */
   public PaletteLambda(Palette palette, MutableState composer, InfiniteTransition.TransitionAnimationState stateHolder, State controller) {
      this.kind = 0;
      this.palette = palette;
      this.composer = composer;
      this.state = stateHolder;
      this.context = controller;
   }

   /**
    * Kind 2 keeps the model in state and an Android Context in context.
    */
   public PaletteLambda(AppViewModel model, MutableState composer, Palette palette, Context context) {
      this.kind = 2;
      this.state = model;
      this.composer = composer;
      this.palette = palette;
      this.context = context;
   }

   /**
    * Kind 1 keeps the navigation controller in context rather than an Android Context.
    */
   public PaletteLambda(AppViewModel model, NavController navController, Palette palette, MutableState composer) {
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
            DrawScope drawScope = (DrawScope)scope;
            MutableState gaugeState = this.composer;
            InfiniteTransition.TransitionAnimationState stateHolder = (InfiniteTransition.TransitionAnimationState)this.state;
            // The speed test's gauge: gaugeState is the running flag, stateHolder the sweep of the
            // infinite transition and context the animated level.
            ConnectScreensKt.drawGauge(drawScope, this.palette, gaugeState, stateHolder, (State)this.context);
            return Unit.INSTANCE;
         case 1:
            LazyListScope accountScope = (LazyListScope)scope;
            // AboutScreen's page: its body reads only the palette.
            AccountScreensKt.aboutPage(accountScope, this.palette);
            return Unit.INSTANCE;
         case 2:
            LazyListScope supportScope = (LazyListScope)scope;
            MutableState supportState = this.composer;
            Palette supportPalette = this.palette;
            // TutorialsScreen's page: supportState is the open tutorial's id; the body needs no Context.
            SupportScreensKt.tutorialsPage(supportScope, (AppViewModel)this.state, supportState, supportPalette);
            return Unit.INSTANCE;
         default:
            LazyListScope updateScope = (LazyListScope)scope;
            Function0 onDismiss = (Function0)this.state;
            MutableState updateState = this.composer;
            // CheckForUpdate's page: onDismiss is its check, updateState the checking flag and
            // context the result text.
            UpdateScreensKt.checkForUpdatePage(updateScope, this.palette, onDismiss, updateState, (MutableState)this.context);
            return Unit.INSTANCE;
      }
   }
}
