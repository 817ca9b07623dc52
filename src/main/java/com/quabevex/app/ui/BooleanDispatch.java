/*
 * Applies semantics to a receiver by building a SelectedDescription from enabled and invoking it.
 * All three branches, 0, 1 and default, make the same call, so kind does not change the result. A
 * receiver that is not a SemanticsPropertyReceiver fails the cast and throws.
 */
package com.quabevex.app.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * enabled is captured once and passed with each receiver. Any kind other than 0 or 1 uses
 * SelectedDescription.
 */
public final class BooleanDispatch implements Function1 {
   public final int kind;
   public final boolean enabled;

   public BooleanDispatch(int kind, boolean enabled) {
      this.kind = kind;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke(Object receiver) {
      switch (this.kind) {
         case 0:
            new SelectedDescription(this.enabled).invoke((SemanticsPropertyReceiver)receiver);
            return Unit.INSTANCE;
         case 1:
            new SelectedDescription(this.enabled).invoke((SemanticsPropertyReceiver)receiver);
            return Unit.INSTANCE;
         default:
            new SelectedDescription(this.enabled).invoke((SemanticsPropertyReceiver)receiver);
            return Unit.INSTANCE;
      }
   }
}
