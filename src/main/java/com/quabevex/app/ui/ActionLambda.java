/*
 * Holds a coroutine scope, a model and one state, and on invoke runs one of three actions chosen
 * by kind. The four-argument constructor takes kind from the caller, and the three-argument one
 * always sets kind 2. Kinds 0 and 2 hand everything to a Kotlin helper that receives the scope,
 * while kind 1 launches unlinkTelegram itself. Each branch returns Unit without waiting for any
 * coroutine.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ActionLambda implements Function0 {
   /**
    * Any value other than 0 or 1 falls to the default branch. So the four-argument constructor
    * with kind 2 or higher behaves like the three-argument one.
    */
   public final int kind;
   public final CoroutineScope source;
   public final MutableState composer;
   public final AppViewModel model;

   public ActionLambda(CoroutineScope source, AppViewModel model, MutableState composer, int kind) {
      this.kind = kind;
      this.source = source;
      this.model = model;
      this.composer = composer;
   }

   public ActionLambda(CoroutineScope source, MutableState composer, AppViewModel model) {
      this.kind = 2;
      this.source = source;
      this.composer = composer;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            MutableState pinState = this.composer;
            // LockSettingsRemoveItem's "turn the lock off" row.
            LockSettingsRemoveItemKt.removePin(this.source, pinState, this.model);
            return Unit.INSTANCE;
         case 1:
            // The launched lambda captures telegramState and reads model through this, so both
            // stay reachable until the coroutine ends.
            MutableState telegramState = this.composer;
            // TelegramCard's unlink button: scope.launch { unlinkTelegram(model, error) }.
            BuildersKt.launch(this.source, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (s, cont) -> TelegramUnlinkKt.unlinkTelegram(this.model, telegramState, cont));
            return Unit.INSTANCE;
         default:
            AppViewModel measuringModel = this.model;
            // The locations page's "test again" button (LocationsPageContent.kt).
            LocationsPageContentKt.startMeasuring(this.source, this.composer, measuringModel);
            return Unit.INSTANCE;
      }
   }
}
