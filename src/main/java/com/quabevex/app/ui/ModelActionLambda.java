/*
 * Builds a suspend block around one of two mode setters and passes it to the screen's set
 * callback, which decides when the block runs. Kind 0 wraps setOnlyModeOff and every other kind
 * wraps setOnlyModeOn. The model is read through this inside the block, so it is used when the
 * block runs, not when invoke is called.
 */
package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ModelActionLambda implements Function0<Object> {
   /**
    * Not range-checked: any non-zero value, such as 2 or -1, selects setOnlyModeOn.
    */
   public final int kind;
   /** The settings screen's set: (suspend () -> Unit) -> Unit. */
   public final Function1<Function1<? super Continuation<? super Unit>, ? extends Object>, Unit> callback;
   public final AppViewModel model;

   public ModelActionLambda(Function1<Function1<? super Continuation<? super Unit>, ? extends Object>, Unit> callback, AppViewModel model, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // ModeChips' selectBypassMode: set { setOnlyModeOff(model) }
            this.callback.invoke(continuation -> OnlyModeOffKt.setOnlyModeOff(this.model, continuation));
            return Unit.INSTANCE;
         default:
            // ModeChips' selectOnlyMode: set { setOnlyModeOn(model) }
            this.callback.invoke(continuation -> OnlyModeOnKt.setOnlyModeOn(this.model, continuation));
            return Unit.INSTANCE;
      }
   }
}
