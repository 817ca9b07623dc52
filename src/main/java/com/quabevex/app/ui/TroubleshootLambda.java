package com.quabevex.app.ui;

public final class TroubleshootLambda implements V2.e_2 {
   public final int slot;
   public final long duration;
   public final int mode;

   /**
    * The constructor takes slot, mode, duration, while invoke passes slot, duration, mode onward.
    */
   public TroubleshootLambda(int slot, int mode, long duration) {
      this.slot = slot;
      this.duration = duration;
      this.mode = mode;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      O.m_2 composer = (O.m_2)composerArg;
      // changedArg must be a non-null Integer, because unboxing null throws NullPointerException.
      int changed = ((Integer)changedArg).intValue();
      long stepDuration = this.duration;
      int stepMode = this.mode;
      return TroubleshootScreenKt.stepMarkRecompose(this.slot, stepDuration, stepMode, composer, changed);
   }
}
