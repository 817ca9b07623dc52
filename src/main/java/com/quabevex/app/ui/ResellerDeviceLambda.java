package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.quabevex.app.data.Device;
import com.quabevex.app.data.ResellerAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ResellerDeviceLambda implements Function0 {
   public final int kind;
   public final CoroutineScope source;
   public final AppViewModel model;
   public final Object first;
   public final Object second;

   /**
    * Fixes kind 1. Both extra values are MutableState, as case 1 casts them.
    */
   public ResellerDeviceLambda(CoroutineScope source, AppViewModel model, MutableState first, MutableState second) {
      this.kind = 1;
      this.source = source;
      this.model = model;
      this.first = first;
      this.second = second;
   }

   /**
    * The order here is source, first, model, second, unlike the four-argument constructor.
    */
   public ResellerDeviceLambda(CoroutineScope source, Object first, AppViewModel model, Object second, int kind) {
      this.kind = kind;
      this.source = source;
      this.first = first;
      this.model = model;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // DevicesScreenItem's remove button: first is the list's reload.
            AccountScreensKt.launchDeviceRemoval(
               this.source, (Function0)this.first, this.model, (Device)this.second
            );
            return Unit.INSTANCE;
         case 1:
            // TelegramCard's connect button: first holds the link code, second the error.
            TelegramCardKt.startTelegramConnect(
               this.source, this.model, (MutableState)this.first, (MutableState)this.second
            );
            return Unit.INSTANCE;
         case 2:
            // ResellerHomeItem's send-link button.
            ResellerHomeItemKt.launchAccountShare(
               this.source, (Context)this.first, this.model, (ResellerAccount)this.second
            );
            return Unit.INSTANCE;
         default:
            // CheckForUpdate's check (UpdateScreens.kt): source is the screen's coroutine scope,
            // first the checking flag and second the result.
            UpdateScreensKt.startUpdateCheck(
               this.source, (MutableState)this.first, this.model, (MutableState)this.second
            );
            return Unit.INSTANCE;
      }
   }
}
