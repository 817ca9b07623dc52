package d;

import O.e0_2;

import c.r_2;

public final class d_2 extends r_2 {
   public final e0_2 d;

   public d_2(e0_2 state, boolean enabled) {
      super(enabled);
      this.d = state;
   }

   /**
    * The value must be a V2.a_2. It is read on every call, not captured at construction.
    */
   @Override
   public final void b() {
      ((V2.a_2) this.d.getValue()).invoke();
   }
}
