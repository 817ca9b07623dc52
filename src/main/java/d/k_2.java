package d;

import c.r_2;

public final class k_2 extends r_2 {
   public m3.c_2 d;
   public V2.e_2 e;
   public B2.h_2 f;

   public k_2(boolean enabled) {
      super(enabled);
   }

   @Override
   public final void a() {
      B2.h_2 handler = this.f;
      if (handler != null) {
         handler.d();
      }

      handler = this.f;
      if (handler != null) {
         handler.b = false;
      }

   }

   @Override
   public final void b() {
      B2.h_2 handler = this.f;
      if (handler != null && !handler.b) {
         handler.d();
         this.f = null;
      }

      if (this.f == null) {
         m3.c_2 scope = this.d;
         this.f = new B2.h_2(scope, false, this.e, this);
      }

      handler = this.f;
      if (handler != null) {
         ((j3.g_2) handler.c).k(null);
      }

      handler = this.f;
      if (handler != null) {
         handler.b = false;
      }

   }

   @Override
   public final void c(c.b_2 event) {
      super.c(event);
      B2.h_2 handler = this.f;
      if (handler != null) {
         ((j3.g_2) handler.c).d(event);
      }

   }

   @Override
   public final void d(c.b_2 event) {
      super.d(event);
      B2.h_2 handler = this.f;
      if (handler != null) {
         handler.d();
      }

      if (this.a) {
         this.f = new B2.h_2(this.d, true, this.e, this);
      }

   }
}
