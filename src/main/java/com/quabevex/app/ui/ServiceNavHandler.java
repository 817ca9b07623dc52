/*
 * Navigates from a service to one of its screens when invoked, with kind choosing the target:
 * report, service detail or renew. Kind 0 is the only branch that accepts a null service; it then
 * opens a new ticket instead. Every other branch calls getId or passes the service on, so it needs
 * a non-null service. Several kinds share a target: kinds 2, 4 and the default go to the service
 * route, and kinds 3 and 5 go to renew.
 */
package com.quabevex.app.ui;

import androidx.navigation.NavController;

import com.quabevex.app.data.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceNavHandler implements Function0 {
   public final int kind;
   public final Service service;
   /**
    * Every branch navigates on this controller at invoke time.
    */
   public final NavController host;

   /**
    * Same as passing kind 0, the only branch that tolerates a null service.
    */
   public ServiceNavHandler(NavController host, Service service) {
      this.kind = 0;
      this.service = service;
      this.host = host;
   }

   /**
    * Kind is not checked; an unknown value opens the service route.
    */
   public ServiceNavHandler(NavController host, Service service, int kind) {
      this.kind = kind;
      this.service = service;
      this.host = host;
   }

   @Override
   public final Object invoke() {
      // Every kind passes host first and service second. Kinds above 5, or negative ones, use
      // ServiceCard's row press.
      switch (this.kind) {
         case 0:
            Service troubleshootService = this.service;
            // Troubleshooting's "send to support": with no selected service the report falls back to a new ticket.
            this.host.navigate(troubleshootService != null ? Routes.INSTANCE.report(troubleshootService.getId()) : Routes.INSTANCE.newTicket(null));
            return Unit.INSTANCE;
         case 1:
            this.host.navigate(Routes.INSTANCE.report(this.service.getId()));
            return Unit.INSTANCE;
         case 2:
            Service selected = this.service;
            this.host.navigate(Routes.INSTANCE.service(selected.getId()));
            return Unit.INSTANCE;
         case 3:
            ServiceDetailBottomBar.Companion.navigateToRenew(this.host, this.service);
            return Unit.INSTANCE;
         case 4:
            this.host.navigate(Routes.INSTANCE.service(this.service.getId()));
            return Unit.INSTANCE;
         case 5:
            ServiceDetailBottomBar.Companion.navigateToRenew(this.host, this.service);
            return Unit.INSTANCE;
         default:
            this.host.navigate(Routes.INSTANCE.service(this.service.getId()));
            return Unit.INSTANCE;
      }
   }
}
