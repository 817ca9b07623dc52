package com.quabevex.app.ui;

/**
 * One callback type shared by many fields and toggles. The value type depends on kind: String for
 * most, f0.t_2 for 5, Boolean for 10, 11 and 14, F0.u_2 for 19, and Integer for 20.
 */
public final class StringCallback implements V2.c_2 {
   public final int kind;
   public final O.e0_2 composer;

   public StringCallback(O.e0_2 composer, int kind) {
      this.kind = kind;
      this.composer = composer;
   }

   @Override
   public final Object invoke(Object value) {
      // Kinds above 24 or below 0 go to onReferralChange and expect a String.
      switch (this.kind) {
         case 0:
            return AccountScreensKt$LockSettingsScreen$2$1$2$1.filterPinDigits(this.composer, (String)value);
         case 1:
            return AccountScreensKt$LockSettingsScreen$2$1$2$1.filterAgainDigits(this.composer, (String)value);
         case 2:
            return AccountScreensKt$PasswordScreen$2$1$2$1.setCurrentInput(this.composer, (String)value);
         case 3:
            return AccountScreensKt$PasswordScreen$2$1$2$1.setPasswordInput(this.composer, (String)value);
         case 4:
            return AccountScreensKt$PasswordScreen$2$1$2$1.setAgainInput(this.composer, (String)value);
         case 5:
            return ComponentsKt$focusRing$1.onFocusChanged(this.composer, (f0.t_2)value);
         case 6:
            return ResellerScreensKt$ResellerHomeScreen$3$1$2.onQueryChanged(this.composer, (String)value);
         case 7:
            return ResellerScreensKt$ResellerNewScreen$2$1$2$2.onInputChanged(this.composer, (String)value);
         case 8:
            return ServiceScreensKt$ReportScreen$3$1$2.setDetails(this.composer, (String)value);
         case 9:
            return ServiceScreensKt$ServiceDetailScreen$2$8.onTextChanged(this.composer, (String)value);
         case 10:
            // Unboxing a null Boolean throws NullPointerException here. The String kinds pass null
            // on without unboxing.
            boolean loading = ((Boolean)value).booleanValue();
            return StoreScreensKt$CheckoutScreen$2$1$1$2.setLoadingFlag(this.composer, loading);
         case 11:
            boolean consent = ((Boolean)value).booleanValue();
            return StoreScreensKt$CheckoutScreen$2$1$1$2.setConsentFlag(this.composer, consent);
         case 12:
            return SupportScreensKt$NewTicketScreen$2$1$1$2.limitSubjectText(this.composer, (String)value);
         case 13:
            return SupportScreensKt$NewTicketScreen$2$1$1$2.limitBodyText(this.composer, (String)value);
         case 14:
            boolean attach = ((Boolean)value).booleanValue();
            return SupportScreensKt$NewTicketScreen$2$1$1$2$1$6.setAttachReport(this.composer, attach);
         case 15:
            return SupportScreensKt$TicketChatScreen$2$5.updateText(this.composer, (String)value);
         case 16:
            return WalletScreensKt$ReferralScreen$2$1$1$2$1$3.storeDigitsInput(this.composer, (String)value);
         case 17:
            return WalletScreensKt$WalletScreen$2$1$1$2$1$4.setAmountDigits(this.composer, (String)value);
         case 18:
            return WalletScreensKt$WalletScreen$2$1$1$2$1$5.onGiftInput(this.composer, (String)value);
         case 19:
            return LockScreenKt.describePinSemantics(this.composer, (F0.u_2)value);
         case 20:
            // A null Integer throws NullPointerException on unboxing, before onIndexSelected runs.
            int index = ((Integer)value).intValue();
            return LoginScreensKt.onIndexSelected(this.composer, index);
         case 21:
            return LoginScreensKt.onMobileChange(this.composer, (String)value);
         case 22:
            return LoginScreensKt.onCodeChange(this.composer, (String)value);
         case 23:
            return LoginScreensKt.onPasswordChange(this.composer, (String)value);
         case 24:
            return LoginScreensKt.onConfirmChange(this.composer, (String)value);
         default:
            return LoginScreensKt.onReferralChange(this.composer, (String)value);
      }
   }
}
