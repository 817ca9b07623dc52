package d;

import androidx.compose.runtime.State;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function0;

public final class BackHandlerCallback extends OnBackPressedCallback {
   public final State currentOnBack;

   public BackHandlerCallback(State currentOnBack, boolean enabled) {
      super(enabled);
      this.currentOnBack = currentOnBack;
   }

   /**
    * The value must be a Function0. It is read on every call, not captured at construction.
    */
   @Override
   public final void handleOnBackPressed() {
      ((Function0) this.currentOnBack.getValue()).invoke();
   }
}
