package com.quabevex.app.ui;

public final class UpdateOfferLambda implements V2.a_2 {
   public final int kind;
   public final h3.z_2 source;
   public final AppViewModel model;
   public final UpdateOffer offer;

   public UpdateOfferLambda(h3.z_2 source, AppViewModel model, UpdateOffer offer, int kind) {
      this.kind = kind;
      this.source = source;
      this.model = model;
      this.offer = offer;
   }

   @Override
   public final Object invoke() {
      // Both kinds share source, model and offer. Kind 0 starts a download, and any other kind
      // retries it.
      switch (this.kind) {
         case 0:
            UpdateOffer downloadOffer = this.offer;
            return UpdateScreensKt$UpdateScreen$3$1$2.downloadUpdate(this.source, this.model, downloadOffer);
         default:
            UpdateOffer retryOffer = this.offer;
            return UpdateScreensKt$UpdateScreen$3$1$2.retryDownload(this.source, this.model, retryOffer);
      }
   }
}
