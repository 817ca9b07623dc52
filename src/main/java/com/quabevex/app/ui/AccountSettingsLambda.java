/*
 * Wraps two button actions in one Function0, and the constructor used picks the branch: the
 * CoroutineScope constructor sets kind 0 and the Function2 constructor sets kind 1. Kind 0
 * launches savePinAndReset on the stored scope with the model and three states, and returns
 * without waiting for it. Kind 1 first clears composer, then hands source a suspend block that
 * runs setLabelAction, together with a fixed text. Both constructors store the same five values,
 * but they take them in different orders.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class AccountSettingsLambda implements Function0<Object> {
   /**
    * Set only by the constructors: 0 for the CoroutineScope one and 1 for the Function2 one.
    * invoke treats any value other than 0 as kind 1.
    */
   public final int kind;
   /**
    * source is an Object because kind 0 stores a CoroutineScope and kind 1 a Function2. invoke casts it back
    * according to kind.
    */
   public final Object source;
   public final MutableState composer;
   public final AppViewModel model;
   public final MutableState first;
   public final MutableState second;

   public AccountSettingsLambda(CoroutineScope source, AppViewModel model, MutableState composer, MutableState first, MutableState second) {
      this.kind = 0;
      this.source = source;
      this.model = model;
      this.composer = composer;
      this.first = first;
      this.second = second;
   }

   public AccountSettingsLambda(Function2 source, MutableState composer, AppViewModel model, MutableState first, MutableState second) {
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
            MutableState pinState = this.composer;
            // LockSettingsPinItem's save button: scope.launch { savePinAndReset(vm, pin, again, info) }
            MutableState again = this.first;
            MutableState info = this.second;
            // The Job that launch returns is dropped, so invoke returns Unit before the save
            // finishes. The lambda ignores its own scope argument and works only on the captured
            // states.
            BuildersKt.launch((CoroutineScope)this.source, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (scope, continuation) -> SavePinAndResetKt.savePinAndReset(saveModel, pinState, again, info, continuation));
            return Unit.INSTANCE;
         default:
            MutableState labelState = this.composer;
            AppViewModel labelModel = this.model;
            // SaveLabelDialogLambda's confirm button: the dialog (labelState) closes, then act saves
            // the label of the service (first) with the typed text (second).
            MutableState service = this.first;
            MutableState labelText = this.second;
            // The state is set to null before source is invoked, so the dialog is already closed
            // even if source throws or the save later fails.
            labelState.setValue(null);
            // The save is only wrapped here as a Function1 over a Continuation. setLabelAction
            // runs only when source invokes the block.
            Function1<Continuation<Object>, Object> save = continuation -> SetLabelActionKt.setLabelAction(labelModel, service, labelText, continuation);
            ((Function2)this.source).invoke(save, "ذخیره شد.");
            return Unit.INSTANCE;
      }
   }
}
