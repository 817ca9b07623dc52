package d;

import O.A_2;
import O.W_2;

public abstract class f_2 {
   public static final A_2 a;

   static {
      b_2 defaultValue = b_2.g;
      W_2 policy = W_2.j;
      a = new A_2(policy, defaultValue);
   }
}
