package com.quabevex.app.ui;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The text is fixed at construction and passed with every receiver. Any kind other than 0 or 1
 * uses the text itself as the content description.
 */
public final class StringUnaryDispatch implements Function1<Object, Object> {
   public final int kind;
   public final String text;

   public StringUnaryDispatch(String text, int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final Object invoke(Object receiver) {
      switch (this.kind) {
         case 0:
            // ConnectedClockLambda: the whole clock is read out as one label.
            SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver)receiver, "مدت اتصال " + this.text);
            return Unit.INSTANCE;
         case 1:
            // LockScreen's key pad: when (key) { "del" -> "پاک کردن"; "fp" -> "اثر انگشت"; else -> key }
            String label = "del".equals(this.text) ? "پاک کردن" : "fp".equals(this.text) ? "اثر انگشت" : this.text;
            SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver)receiver, label);
            return Unit.INSTANCE;
         default:
            SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver)receiver, this.text);
            return Unit.INSTANCE;
      }
   }
}
