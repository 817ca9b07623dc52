/*
 * Acts on an affiliate's link through a context. Kind 0 copies the link along with a toast text,
 * and any other kind hands it to shareText. getLink is called when invoke runs, not at
 * construction.
 */
package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Affiliate;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReferralActionLambda implements Function0 {
   public final int kind;
   public final Context context;
   public final Affiliate affiliate;

   public ReferralActionLambda(Context context, Affiliate affiliate, int kind) {
      this.kind = kind;
      this.context = context;
      this.affiliate = affiliate;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // The same copy call and toast as the referral card's copy button (ReferralLinksLambda).
            HelpersKt.copy(this.context, this.affiliate.getLink(), "لینک کپی شد");
            return Unit.INSTANCE;
         default:
            HelpersKt.shareText(this.context, this.affiliate.getLink());
            return Unit.INSTANCE;
      }
   }
}
