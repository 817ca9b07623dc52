/*
 * Restarts one of three composable screens with captured arguments, as a Function2 taking a
 * Composer and a changed mask. Kind 0 calls LockScreen, kind 1 calls MobileScreen, and any other
 * kind calls CodeScreen, each fed the fields cast to the types that screen needs. The same fields
 * hold different types per kind, so the constructor used must match the kind. The changedArg
 * unboxed in each branch is never passed on; instead each call passes mode with its low bit set,
 * through updateChangedFlags.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function2 {
   public final int kind;
   public final Object screen;
   public final boolean flag;
   /**
    * Holds a Function0 in kind 0, a Function2 in kind 1 and a Function3 in kind 2. Each branch
    * casts it, so a mismatched type throws ClassCastException.
    */
   public final Function pageState;
   /**
    * Holds a Function0 in kinds 0 and 2 and a String in kind 1, which is why it is typed as
    * Object.
    */
   public final Object onDismiss;
   public final Function onAction;
   /**
    * The changed mask handed to the screen. invoke ORs in 1 before calling updateChangedFlags, so
    * mode 4 is passed on as 5.
    */
   public final int mode;

   /**
    * Fixes kind 2. pageState holds a Function3, and onDismiss and onAction hold Function0, as the
    * default branch casts them.
    */
   public ScreenContentLambda(Screen.Code screen, boolean flag, Function3 pageState, Function0 onDismiss, Function0 onAction, int mode) {
      this.kind = 2;
      this.screen = screen;
      this.flag = flag;
      this.pageState = pageState;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
      this.mode = mode;
   }

   /**
    * The caller picks kind and must supply fields that match that kind's casts. For example, kind
    * 1 needs a Screen.Mobile, a String and a Function2.
    */
   public ScreenContentLambda(Object screen, boolean flag, Object onDismiss, Function onAction, Function pageState, int mode, int kind) {
      this.kind = kind;
      this.screen = screen;
      this.flag = flag;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
      this.pageState = pageState;
      this.mode = mode;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0:
            Composer lockComposer = (Composer)composerArg;
            // Unboxed but never read; a null changedArg still throws here.
            int lockChanged = ((Integer)changedArg).intValue();
            // In kind 0, pageState holds a Function0 and is passed as the last action.
            Function0 lockAction = (Function0)this.pageState;
            int lockMode = this.mode;
            LockScreenKt.LockScreen((AppViewModel)this.screen, this.flag, (Function0)this.onDismiss, (Function0)this.onAction, lockAction, lockComposer, RecomposeScopeImplKt.updateChangedFlags(lockMode | 1));
            return Unit.INSTANCE;
         case 1:
            Composer mobileComposer = (Composer)composerArg;
            int mobileChanged = ((Integer)changedArg).intValue();
            Function2 mobileAction = (Function2)this.pageState;
            int mobileMode = this.mode;
            // Kind 1 keeps a String in onDismiss and a Function2 in pageState, so the field names do
            // not describe these values.
            LoginScreensKt.MobileScreen((Screen.Mobile)this.screen, this.flag, (String)this.onDismiss, (Function1)this.onAction, mobileAction, mobileComposer, RecomposeScopeImplKt.updateChangedFlags(mobileMode | 1));
            return Unit.INSTANCE;
         default:
            Composer codeComposer = (Composer)composerArg;
            int codeChanged = ((Integer)changedArg).intValue();
            Function0 codeAction = (Function0)this.onAction;
            int codeMode = this.mode;
            LoginScreensKt.CodeScreen((Screen.Code)this.screen, this.flag, (Function3)this.pageState, (Function0)this.onDismiss, codeAction, codeComposer, RecomposeScopeImplKt.updateChangedFlags(codeMode | 1));
            return Unit.INSTANCE;
      }
   }
}
