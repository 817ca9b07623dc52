package com.quabevex.app.ui;

import com.quabevex.app.data.Service;

public final class ServiceNavHandler implements V2.a_2 {
   public final int kind;
   public final Service service;
   public final H1.o_2 host;

   /**
    * The two-argument form fixes kind 0.
    */
   public ServiceNavHandler(H1.o_2 host, Service service) {
      this.kind = 0;
      this.service = service;
      this.host = host;
   }

   public ServiceNavHandler(H1.o_2 host, Service service, int kind) {
      this.kind = kind;
      this.service = service;
      this.host = host;
   }

   @Override
   public final Object invoke() {
      // Every kind passes host first and service second. Kinds above 5, or negative ones, use
      // openServiceFromCard.
      switch (this.kind) {
         case 0:
            Service troubleshootService = this.service;
            return TroubleshootScreenKt$TroubleshootScreen$3$1$3$2.openServiceDetail(this.host, troubleshootService);
         case 1:
            return ConnectScreensKt.openReport(this.host, this.service);
         case 2:
            Service selected = this.service;
            return ConnectScreensKt.openService(this.host, selected);
         case 3:
            return ConnectScreensKt.openRenew(this.host, this.service);
         case 4:
            return ServiceScreensKt.openServiceDetail(this.host, this.service);
         case 5:
            return ServiceScreensKt.openRenew(this.host, this.service);
         default:
            return ServiceScreensKt.openServiceFromCard(this.host, this.service);
      }
   }
}
