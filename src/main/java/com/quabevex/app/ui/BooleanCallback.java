/*
 * Turns a switch's new Boolean into a suspend block and passes that block to the screen's set
 * callback, which decides how it runs. Kind selects the setting: kinds 0 to 3 each wrap one action
 * object, kinds 4 and 5 call the session directly, and any other kind defers to onShareLanChanged,
 * passing it the callback itself. invoke casts its argument to Boolean before branching, so a null
 * or non-Boolean value throws before the callback is reached.
 */
package com.quabevex.app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class BooleanCallback implements Function1<Object, Object> {
   /**
    * Fixed per instance by the caller. The value 6, and anything outside 0..5, goes to the default
    * branch.
    */
   public final int kind;
   /** The settings screen's set: (suspend () -> Unit) -> Unit. */
   public final Function1<Function1<? super Continuation<? super Unit>, ? extends Object>, Unit> callback;
   public final AppViewModel model;

   public BooleanCallback(Function1<Function1<? super Continuation<? super Unit>, ? extends Object>, Unit> callback, AppViewModel model, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.model = model;
   }

   @Override
   public final Object invoke(Object value) {
      int currentKind = this.kind;
      // The unboxing happens for every kind, so the default branch also needs a Boolean.
      boolean checked = ((Boolean)value).booleanValue();
      switch (currentKind) {
         // Each action object is built inside the block, so it is created only when the callback
         // runs the block. The checked value it uses is the one captured at toggle time.
         case 0:
            // ConnectSettingsCardItem: set { SetIranDirectAction(vm, v)() }
            this.callback.invoke(continuation -> new SetIranDirectAction(this.model, checked).invoke(continuation));
            return Unit.INSTANCE;
         case 1:
            // ConnectSettingsCardItem: set { SetBlockAdsAction(vm, v)() }
            this.callback.invoke(continuation -> new SetBlockAdsAction(this.model, checked).invoke(continuation));
            return Unit.INSTANCE;
         case 2:
            // ConnectSettingsCardItem: set { SetSecureDnsAction(vm, v)() }
            this.callback.invoke(continuation -> new SetSecureDnsAction(this.model, checked).invoke(continuation));
            return Unit.INSTANCE;
         case 3:
            // ConnectSettingsCardItem: set { SetIpv6Action(vm, v)() }
            this.callback.invoke(continuation -> new SetIpv6Action(this.model, checked).invoke(continuation));
            return Unit.INSTANCE;
         case 4:
            // ConnectBootCardContent: set { vm.session.setConnectOnBoot(v) }; the caller ignores the
            // block's result, so the stored Preferences may pass for Unit.
            this.callback.invoke(continuation -> this.model.getSession().setConnectOnBoot(checked, (Continuation) continuation));
            return Unit.INSTANCE;
         case 5:
            // ConnectBootCardContent: set { vm.session.setKillSwitch(v) }
            this.callback.invoke(continuation -> this.model.getSession().setKillSwitch(checked, (Continuation) continuation));
            return Unit.INSTANCE;
         default:
            // The callback is passed on here, not invoked, so whether set runs is up to
            // onShareLanChanged.
            ShareLanCardItemKt.onShareLanChanged(this.callback, this.model, checked);
            return Unit.INSTANCE;
      }
   }
}
