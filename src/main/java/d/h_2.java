package d;

public final class h_2 extends f.c_2 {
   public final a_2 a;

   public h_2(a_2 holder) {
      this.a = holder;
   }

   /**
    * Throws until the holder's launcher is set. input is forwarded unchanged.
    */
   public final void a(Object input) {
      f.i_2 launcher = this.a.a;
      if (launcher != null) {
         launcher.a(input);
      } else {
         throw new IllegalStateException("Launcher has not been initialized");
      }
   }
}
