/*
 * Re-runs StepMark with the captured slot and duration when Compose restarts its scope. The
 * changed mask given to invoke is unboxed but not used. StepMark instead gets mode with bit 1 set,
 * so mode 6 becomes 7 before updateChangedFlags.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TroubleshootLambda implements Function2<Object, Object, Object> {
   public final int slot;
   public final long duration;
   public final int mode;

   public TroubleshootLambda(int slot, int mode, long duration) {
      this.slot = slot;
      this.duration = duration;
      this.mode = mode;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Unboxing still throws on null, even though changed is never read afterwards.
      int changed = ((Integer)changedArg).intValue();
      long stepDuration = this.duration;
      int stepMode = this.mode;
      // Restart of StepMark(state, color): slot is the state, duration the packed Color, mode its $changed.
      TroubleshootScreenKt.StepMark(this.slot, stepDuration, composer, RecomposeScopeImplKt.updateChangedFlags(stepMode | 1));
      return Unit.INSTANCE;
   }
}
