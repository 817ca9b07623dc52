/*
 * Starts an update download on the given scope when invoked, taking the code, URLs, sha256 and
 * size from offer. Both kinds run the same launch, so they differ only in which button holds them.
 * invoke returns Unit at once and drops the Job, so the caller cannot cancel or await the download
 * through this object.
 */
package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class UpdateOfferLambda implements Function0<Object> {
   public final int kind;
   public final CoroutineScope source;
   public final AppViewModel model;
   public final UpdateOffer offer;

   public UpdateOfferLambda(CoroutineScope source, AppViewModel model, UpdateOffer offer, int kind) {
      this.kind = kind;
      this.source = source;
      this.model = model;
      this.offer = offer;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // The offer is copied into a local that the launched lambda captures. The model is
            // read through this only when the coroutine runs the lambda.
            UpdateOffer downloadOffer = this.offer;
            // UpdateScreen, the Idle state's "دانلود و نصب" button: scope.launch { vm.updater.download(src.code, src.urls, src.sha256, src.size) }
            BuildersKt.launch(this.source, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (s, cont) -> this.model.getUpdater().download(downloadOffer.getCode(), downloadOffer.getUrls(), downloadOffer.getSha256(), downloadOffer.getSize(), cont));
            return Unit.INSTANCE;
         default:
            UpdateOffer retryOffer = this.offer;
            // UpdateScreen, the Failed state's "دوباره امتحان کنید" button: the same launch
            BuildersKt.launch(this.source, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (s, cont) -> this.model.getUpdater().download(retryOffer.getCode(), retryOffer.getUrls(), retryOffer.getSha256(), retryOffer.getSize(), cont));
            return Unit.INSTANCE;
      }
   }
}
