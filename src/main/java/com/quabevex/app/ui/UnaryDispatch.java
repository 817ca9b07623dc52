package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation.NavOptionsBuilder;

import com.quabevex.app.data.Service;
import com.quabevex.app.vpn.Server;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/**
 * Single function object whose behaviour is chosen by kind. Each kind fixes the argument type its
 * target expects, so an argument of another type throws ClassCastException.
 */
public final class UnaryDispatch implements Function1<Object, Object> {
   public final int kind;

   public UnaryDispatch(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object argument) {
      // Any kind outside 0 to 25, including a negative one, reaches the default branch and casts
      // the argument to Context.
      switch (this.kind) {
         case 0:
            // ConnectSettingsAppsLoader sorts the apps by their label: { it.second }.
            return ((Triple) argument).getSecond();
         case 1:
            return ConnectedClockLambdaKt.createContentTransform((AnimatedContentTransitionScope) argument);
         case 2:
            // The Integer is unboxed here, so a null argument throws NullPointerException for
            // kinds 2, 3, 8 and 18.
            // The clock's new digit starts half its height below: { it / 2 }.
            return ((Integer) argument).intValue() / 2;
         case 3:
            // The clock's old digit leaves upward by half its height: { -it / 2 }.
            return -((Integer) argument).intValue() / 2;
         case 4:
            // AppNav's forced update opens once: navigate("update") { launchSingleTop = true }.
            ((NavOptionsBuilder) argument).setLaunchSingleTop(true);
            return Unit.INSTANCE;
         case 5:
         case 16:
            // The checkout's payment radio (CheckoutScreenLambda.kt) stays out of the focus order,
            // as its row takes the taps: focusProperties { canFocus = false }. Kind 16 does the
            // same for ToggleRow's switch (Components.kt), which only shows the row's state.
            ((FocusProperties) argument).setCanFocus(false);
            return Unit.INSTANCE;
         case 6:
            // checkoutBuyAction (CheckoutBuyAction.kt) opens the payment: { popUpTo("store") }.
            ((NavOptionsBuilder) argument).popUpTo("store", builder -> Unit.INSTANCE);
            return Unit.INSTANCE;
         case 7:
            return StoreScreensKt.storeTabTransform((AnimatedContentTransitionScope) argument);
         case 8:
            // A plan's length on the store tab, in months when the days make whole months.
            return StoreScreensKt.durationLabel(((Integer) argument).intValue());
         case 9:
            // TicketSubmitJob (TicketSubmitJob.kt) opens the new ticket: { popUpTo("tickets") }.
            ((NavOptionsBuilder) argument).popUpTo("tickets", builder -> Unit.INSTANCE);
            return Unit.INSTANCE;
         case 10:
            // The notifications' unread dot (NotificationsItemContent.kt).
            SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) argument, "خوانده\u200cنشده");
            return Unit.INSTANCE;
         case 11:
            // The connect settings' app rows are keyed by package name: key = { it.first }.
            return ((Triple) argument).getFirst();
         case 12:
            // AppViewModel's json: Json { ignoreUnknownKeys = true }.
            ((JsonBuilder) argument).setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
         case 13:
         case 14:
         case 15:
            // A card, a row and a button set no property of their own: the click modifier
            // Components.kt gives them (press, toggleable) sets their role and merges their
            // children into one node.
            SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) argument;
            return Unit.INSTANCE;
         case 17:
            // ConnectTab asks for the notification permission and ignores the answer.
            Boolean granted = (Boolean) argument;
            return Unit.INSTANCE;
         case 18:
            // StatusBlock's new block rises from a sixth of its height: { it / 6 }.
            return ((Integer) argument).intValue() / 6;
         case 19:
            return ConnectScreensKt.statusTransition((AnimatedContentTransitionScope) argument);
         case 20:
            // The locations list is keyed by server name: key = { it.name }.
            return ((Server) argument).getName();
         case 21:
            // Kinds 21 to 24 are AppNav's slides between screens, as fractions of the width; the
            // Integer is unboxed here too, so a null argument throws NullPointerException.
            // Forward enter: { -it / 5 }.
            return -((Integer) argument).intValue() / 5;
         case 22:
            // Forward exit: { it / 10 }.
            return ((Integer) argument).intValue() / 10;
         case 23:
            // Pop enter: { it / 10 }.
            return ((Integer) argument).intValue() / 10;
         case 24:
            // Pop exit: { -it / 5 }.
            return -((Integer) argument).intValue() / 5;
         case 25:
            // The services list is keyed by id: key = { it.id }.
            return ((Service) argument).getId();
         default:
            return SupportScreensKt.createHtmlTextView((Context) argument);
      }
   }
}
