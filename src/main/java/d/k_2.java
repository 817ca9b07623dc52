package d;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class k_2 extends OnBackPressedCallback {
   public CoroutineScope d;
   public Function2 e;
   public OnBackInstance f;

   public k_2(boolean enabled) {
      super(enabled);
   }

   @Override
   public final void handleOnBackCancelled() {
      OnBackInstance handler = this.f;
      if (handler != null) {
         handler.cancel();
      }

      handler = this.f;
      if (handler != null) {
         handler.isPredictiveBack = false;
      }

   }

   @Override
   public final void handleOnBackPressed() {
      OnBackInstance handler = this.f;
      if (handler != null && !handler.isPredictiveBack) {
         handler.cancel();
         this.f = null;
      }

      if (this.f == null) {
         CoroutineScope scope = this.d;
         this.f = new OnBackInstance(scope, false, this.e, this);
      }

      handler = this.f;
      if (handler != null) {
         handler.channel.close(null);
      }

      handler = this.f;
      if (handler != null) {
         handler.isPredictiveBack = false;
      }

   }

   @Override
   public final void handleOnBackProgressed(BackEventCompat event) {
      super.handleOnBackProgressed(event);
      OnBackInstance handler = this.f;
      if (handler != null) {
         handler.send(event);
      }

   }

   @Override
   public final void handleOnBackStarted(BackEventCompat event) {
      super.handleOnBackStarted(event);
      OnBackInstance handler = this.f;
      if (handler != null) {
         handler.cancel();
      }

      if (isEnabled()) {
         this.f = new OnBackInstance(this.d, true, this.e, this);
      }

   }
}
