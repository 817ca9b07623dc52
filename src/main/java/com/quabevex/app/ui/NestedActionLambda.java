/*
 * Forwards invoke to inner and returns Unit, dropping whatever inner returns. Both branches do the
 * same, so kind has no effect. An exception from inner passes straight through.
 */
package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NestedActionLambda implements Function0 {
   public final int kind;
   public final Function0 inner;

   public NestedActionLambda(Function0 inner, int kind) {
      this.kind = kind;
      this.inner = inner;
   }

   @Override
   public final Object invoke() {
      // Kind 0 runs the update check. Any other kind just invokes inner.
      switch (this.kind) {
         case 0:
            this.inner.invoke();
            return Unit.INSTANCE;
         default:
            this.inner.invoke();
            return Unit.INSTANCE;
      }
   }
}
