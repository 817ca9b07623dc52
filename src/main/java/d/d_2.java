package d;

import androidx.compose.runtime.State;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function0;

public final class d_2 extends OnBackPressedCallback {
   public final State d;

   public d_2(State state, boolean enabled) {
      super(enabled);
      this.d = state;
   }

   /**
    * The value must be a V2.a_2. It is read on every call, not captured at construction.
    */
   @Override
   public final void handleOnBackPressed() {
      ((Function0) this.d.getValue()).invoke();
   }
}
