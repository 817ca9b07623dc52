package com.quabevex.app.ui;

public final class ScreenContentLambda implements V2.e_2 {
   public final int kind;
   public final Object screen;
   public final boolean flag;
   public final I2.e_2 pageState;
   public final Object onDismiss;
   public final I2.e_2 onAction;
   public final int mode;

   /**
    * Fixes kind 2. pageState holds a V2.f_2, and onDismiss and onAction hold V2.a_2, as the
    * default branch casts them.
    */
   public ScreenContentLambda(Screen.Code screen, boolean flag, V2.f_2 pageState, V2.a_2 onDismiss, V2.a_2 onAction, int mode) {
      this.kind = 2;
      this.screen = screen;
      this.flag = flag;
      this.pageState = pageState;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
      this.mode = mode;
   }

   /**
    * The argument order is onDismiss, onAction, pageState, which differs from the order the fields
    * are passed in invoke.
    */
   public ScreenContentLambda(Object screen, boolean flag, Object onDismiss, I2.e_2 onAction, I2.e_2 pageState, int mode, int kind) {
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
            O.m_2 lockComposer = (O.m_2)composerArg;
            int lockChanged = ((Integer)changedArg).intValue();
            // In kind 0, pageState holds a V2.a_2 and is passed as the last action.
            V2.a_2 lockAction = (V2.a_2)this.pageState;
            int lockMode = this.mode;
            return LockScreenKt.lockScreenContent((AppViewModel)this.screen, this.flag, (V2.a_2)this.onDismiss, (V2.a_2)this.onAction, lockAction, lockMode, lockComposer, lockChanged);
         case 1:
            O.m_2 mobileComposer = (O.m_2)composerArg;
            int mobileChanged = ((Integer)changedArg).intValue();
            V2.e_2 mobileAction = (V2.e_2)this.pageState;
            int mobileMode = this.mode;
            // Kind 1 keeps a String in onDismiss and a V2.e_2 in pageState, so the field names do
            // not describe these values.
            return LoginScreensKt.mobileScreenContent((Screen.Mobile)this.screen, this.flag, (String)this.onDismiss, (V2.c_2)this.onAction, mobileAction, mobileMode, mobileComposer, mobileChanged);
         default:
            O.m_2 codeComposer = (O.m_2)composerArg;
            int codeChanged = ((Integer)changedArg).intValue();
            V2.a_2 codeAction = (V2.a_2)this.onAction;
            int codeMode = this.mode;
            return LoginScreensKt.codeScreenContent((Screen.Code)this.screen, this.flag, (V2.f_2)this.pageState, (V2.a_2)this.onDismiss, codeAction, codeMode, codeComposer, codeChanged);
      }
   }
}
