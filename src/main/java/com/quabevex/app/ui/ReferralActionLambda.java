package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Affiliate;

public final class ReferralActionLambda implements V2.a_2 {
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
      // Kind 0 copies the referral link and any other kind shares it, both using the captured
      // context and affiliate.
      switch (this.kind) {
         case 0:
            return WalletScreensKt$ReferralScreen$2$1$1$2$1$1.copyReferralLink(this.context, this.affiliate);
         default:
            return WalletScreensKt$ReferralScreen$2$1$1$2$1$1.shareReferralLink(this.context, this.affiliate);
      }
   }
}
