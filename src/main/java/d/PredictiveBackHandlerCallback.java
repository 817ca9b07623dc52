/*
 * A back callback that drives an OnBackInstance through a gesture. handleOnBackStarted cancels any
 * running instance and, when enabled, starts a predictive one. handleOnBackProgressed sends each
 * event to it. handleOnBackPressed closes its channel, first replacing a non-predictive instance
 * or creating one if none exists. New instances are built from whatever onBackScope and
 * currentOnBack hold at that moment.
 */
package d;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PredictiveBackHandlerCallback extends OnBackPressedCallback {
   public CoroutineScope onBackScope;
   public Function2 currentOnBack;
   public OnBackInstance onBackInstance;

   public PredictiveBackHandlerCallback(boolean enabled) {
      super(enabled);
   }

   @Override
   public final void handleOnBackCancelled() {
      // Cancel comes first, then the flag is cleared on the same instance, which stays stored.
      OnBackInstance handler = this.onBackInstance;
      if (handler != null) {
         handler.cancel();
      }

      handler = this.onBackInstance;
      if (handler != null) {
         handler.isPredictiveBack = false;
      }

   }

   @Override
   public final void handleOnBackPressed() {
      OnBackInstance handler = this.onBackInstance;
      // A leftover non-predictive instance is cancelled and dropped, so the press below gets a
      // fresh one. A predictive instance from handleOnBackStarted is kept and finished.
      if (handler != null && !handler.isPredictiveBack) {
         handler.cancel();
         this.onBackInstance = null;
      }

      if (this.onBackInstance == null) {
         this.onBackInstance = new OnBackInstance(this.onBackScope, false, this.currentOnBack, this);
      }

      handler = this.onBackInstance;
      if (handler != null) {
         // Closing the channel with a null cause ends the event stream normally rather than with
         // an error.
         handler.channel.close(null);
      }

      handler = this.onBackInstance;
      if (handler != null) {
         handler.isPredictiveBack = false;
      }

   }

   @Override
   public final void handleOnBackProgressed(BackEventCompat event) {
      super.handleOnBackProgressed(event);
      OnBackInstance handler = this.onBackInstance;
      if (handler != null) {
         handler.send(event);
      }

   }

   @Override
   public final void handleOnBackStarted(BackEventCompat event) {
      super.handleOnBackStarted(event);
      OnBackInstance handler = this.onBackInstance;
      if (handler != null) {
         handler.cancel();
      }

      if (isEnabled()) {
         this.onBackInstance = new OnBackInstance(this.onBackScope, true, this.currentOnBack, this);
      }

   }
}
