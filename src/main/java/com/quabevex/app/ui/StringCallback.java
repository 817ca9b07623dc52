package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * One callback type shared by many fields and toggles. The value type depends on kind: String for
 * most, FocusState for 5, Boolean for 10, 11 and 14, SemanticsPropertyReceiver for 19, and Integer for 20.
 */
public final class StringCallback implements Function1 {
   public final int kind;
   public final MutableState composer;

   public StringCallback(MutableState composer, int kind) {
      this.kind = kind;
      this.composer = composer;
   }

   @Override
   public final Object invoke(Object value) {
      // Kinds above 24 or below 0 go to the default branch and expect a String.
      switch (this.kind) {
         case 0:
            // LockSettingsPinItem's two fields.
            LockSettingsPinItemKt.pinDigits(this.composer, (String)value);
            return Unit.INSTANCE;
         case 1:
            LockSettingsPinItemKt.againDigits(this.composer, (String)value);
            return Unit.INSTANCE;
         case 2:
            // PasswordScreenCard's three fields: current.value = it.take(128), and so on.
            this.composer.setValue(StringsKt.take((String)value, 128));
            return Unit.INSTANCE;
         case 3:
            this.composer.setValue(StringsKt.take((String)value, 128));
            return Unit.INSTANCE;
         case 4:
            this.composer.setValue(StringsKt.take((String)value, 128));
            return Unit.INSTANCE;
         case 5:
            // FocusRing: onFocusChanged { f = it.isFocused }
            this.composer.setValue(((FocusState)value).isFocused());
            return Unit.INSTANCE;
         case 6:
            // ResellerQueryField: query.value = it.take(60)
            this.composer.setValue(StringsKt.take((String)value, 60));
            return Unit.INSTANCE;
         case 7:
            // ResellerNewForm's customer name: name.value = it
            this.composer.setValue((String)value);
            return Unit.INSTANCE;
         case 8:
            // ReportDetailsItem: details.value = next.take(1000)
            this.composer.setValue(StringsKt.take((String)value, 1000));
            return Unit.INSTANCE;
         case 9:
            // LabelTextFieldLambda: labelTextDelegate.value = newVal.take(60)
            this.composer.setValue(StringsKt.take((String)value, 60));
            return Unit.INSTANCE;
         case 10:
            // Unboxing a null Boolean throws NullPointerException here. The String kinds pass null
            // on without unboxing.
            boolean loading = ((Boolean)value).booleanValue();
            // The checkout's busy flag (busyState), raised while an order is placed.
            this.composer.setValue(loading);
            return Unit.INSTANCE;
         case 11:
            boolean consent = ((Boolean)value).booleanValue();
            // The checkout's terms checkbox: agree = it
            this.composer.setValue(consent);
            return Unit.INSTANCE;
         case 12:
            // NewTicketContent's subject and body: it.take(150), it.take(5000)
            this.composer.setValue(StringsKt.take((String)value, 150));
            return Unit.INSTANCE;
         case 13:
            this.composer.setValue(StringsKt.take((String)value, 5000));
            return Unit.INSTANCE;
         case 14:
            boolean attach = ((Boolean)value).booleanValue();
            // AttachReportToggle: attachReport.value = it
            this.composer.setValue(attach);
            return Unit.INSTANCE;
         case 15:
            // TicketChatInputContent: text.value = it.take(5000)
            this.composer.setValue(StringsKt.take((String)value, 5000));
            return Unit.INSTANCE;
         case 16:
            // ReferralSummaryLambda's card number field.
            ReferralSummaryLambda.Companion.cardDigits(this.composer, (String)value);
            return Unit.INSTANCE;
         case 17:
            // WalletContent's amount field: topUpAmount = it
            this.composer.setValue((String)value);
            return Unit.INSTANCE;
         case 18:
            // WalletContent's gift code: giftCode = it.take(32)
            this.composer.setValue(StringsKt.take((String)value, 32));
            return Unit.INSTANCE;
         case 19:
            // LockScreen's PIN dots: contentDescription = "${pin.length} رقم وارد شده"
            String pin = (String)this.composer.getValue();
            SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver)value, pin.length() + " رقم وارد شده");
            return Unit.INSTANCE;
         case 20:
            // A null Integer throws NullPointerException on unboxing, before withPassword is set.
            int index = ((Integer)value).intValue();
            // MobileScreen's code/password switch: withPassword = it == 1
            this.composer.setValue(index == 1);
            return Unit.INSTANCE;
         case 21:
            // MobileScreen: mobile = asciiDigits(it).filter { c -> c in '0'..'9' || c == '+' }.take(14)
            this.composer.setValue(StringsKt.take(LoginScreensKt.asciiDigits((String)value).replaceAll("[^0-9+]", ""), 14));
            return Unit.INSTANCE;
         case 22:
            // CodeScreen's code: asciiDigits(it).filter { c -> c in '0'..'9' }; its cap at the code's
            // length needs that length, which only ScreenEventLambda's kind 5 is given.
            this.composer.setValue(LoginScreensKt.asciiDigits((String)value).replaceAll("[^0-9]", ""));
            return Unit.INSTANCE;
         case 23:
            // PasswordField's edits: password = it.take(128), pass2 = it.take(128)
            this.composer.setValue(StringsKt.take((String)value, 128));
            return Unit.INSTANCE;
         case 24:
            this.composer.setValue(StringsKt.take((String)value, 128));
            return Unit.INSTANCE;
         default:
            // The login screens show no referral field; the code is kept as typed.
            this.composer.setValue((String)value);
            return Unit.INSTANCE;
      }
   }
}
