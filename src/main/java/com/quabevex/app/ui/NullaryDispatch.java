package com.quabevex.app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import com.quabevex.app.data.Account;
import com.quabevex.app.data.Product;
import com.quabevex.app.data.ResellerAccount;
import com.quabevex.app.data.Service;
import com.quabevex.app.data.SupportInfo;
import com.quabevex.app.data.Ticket;
import com.quabevex.app.data.TutorialCategory;
import com.quabevex.app.data.Wallet;
import com.quabevex.app.vpn.RadarVpnService;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Holds two captured values whose types depend on kind. invoke casts them back per kind, so the
 * constructor arguments must be in the order that kind's branch expects.
 */
public final class NullaryDispatch implements Function0<Object> {
   public final int kind;
   public final Object firstArg;
   public final Object secondArg;

   /**
    * The parameter order is firstArg, kind, secondArg, with kind between the two values.
    */
   public NullaryDispatch(Object firstArg, int kind, Object secondArg) {
      this.kind = kind;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   /**
    * Fixes kind 1. The launcher goes into secondArg and the context into firstArg, matching the
    * casts in case 1.
    */
   // The launcher's library type is not known, so it is kept as an Object; the Kotlin action in case 1 doesn't use it.
   public NullaryDispatch(Object launcher, Context context) {
      this.kind = 1;
      this.secondArg = launcher;
      this.firstArg = context;
   }

   @Override
   public final Object invoke() {
      // Kinds above 16 or below 0 reach the default branch, which treats firstArg as Function1.
      switch (this.kind) {
         case 0:
            // ConnectSettingsRestartCardLambda.restartAndDismiss (private): restart, then clear changed.
            RadarVpnService.Companion.restart((Context)this.firstArg);
            ((MutableState<Boolean>)this.secondArg).setValue(false);
            return Unit.INSTANCE;
         case 1:
            // ConnectBootCardContent.openVpnSettings (private): a failure to open the screen is ignored.
            try {
               ((Context)this.firstArg).startActivity(new android.content.Intent(android.provider.Settings.ACTION_VPN_SETTINGS));
            } catch (Throwable ignored) {
            }
            return Unit.INSTANCE;
         case 2:
            // TelegramCard, the "وصل شدم" button: scope.launch { refreshAccount(model) }
            AppViewModel telegramModel = (AppViewModel)this.secondArg;
            BuildersKt.launch((CoroutineScope)this.firstArg, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                  (s, cont) -> TelegramCardKt.refreshAccount(telegramModel, cont));
            return Unit.INSTANCE;
         case 3:
            // ConnectTabNoticeLambda: { hiddenNotice.value = n.text }
            ((MutableState<String>)this.secondArg).setValue(((Account.StatusNotice)this.firstArg).getText());
            return Unit.INSTANCE;
         case 4:
            // Case 4 expects AppViewModel first and Service second, the reverse of case 7, where
            // Service is first.
            Service service = (Service)this.secondArg;
            // LocationsScreen's service chips: { vm.select(service) }
            ((AppViewModel)this.firstArg).select(service);
            return Unit.INSTANCE;
         case 5:
            // LocationsItemContent, the automatic entry: vm.choose(null), then nav.popBackStack()
            ((AppViewModel)this.firstArg).choose(null);
            ((NavController)this.secondArg).popBackStack();
            return Unit.INSTANCE;
         case 6:
            // ResellerHomeItem's account card: { nav.navigate(Routes.renew(a.id)) }
            ((NavController)this.firstArg).navigate(Routes.INSTANCE.renew(((ResellerAccount)this.secondArg).getId()));
            return Unit.INSTANCE;
         case 7:
            // ServiceCardContent (ResellerNewScreen's placed view), the QR button: { shown.value = service.id }
            ((MutableState<Long>)this.secondArg).setValue(((Service)this.firstArg).getId());
            return Unit.INSTANCE;
         case 8:
            // StoreTabProductContent.openCheckout (private): nav.navigate(Routes.checkout(product.id))
            ((NavController)this.firstArg).navigate(Routes.INSTANCE.checkout(((Product)this.secondArg).getId(), null));
            return Unit.INSTANCE;
         case 9:
            // StoreTabPlanRows, PlanTile's onClick: tapping the picked plan again clears the pick.
            Product plan = (Product)this.firstArg;
            MutableState<Product> picked = (MutableState<Product>)this.secondArg;
            picked.setValue(picked.getValue() != null && picked.getValue().getId() == plan.getId() ? null : plan);
            return Unit.INSTANCE;
         case 10:
            // NewTicketContent's department chips: { department = dep.id }
            ((MutableState<Long>)this.secondArg).setValue(((SupportInfo.Item)this.firstArg).getId());
            return Unit.INSTANCE;
         case 11:
            // TicketChatInputContent, the photo button: a picker that can't be launched shows as the error.
            try {
               ((ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>)this.firstArg).launch(
                     PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
            } catch (Throwable failure) {
               ((MutableState<String>)this.secondArg).setValue("این دستگاه برنامه‌ای برای انتخاب عکس ندارد.");
            }
            return Unit.INSTANCE;
         case 12:
            // Tickets (SupportScreensKt.kt), a ticket's card: { nav.navigate(Routes.ticket(ticket.id)) }
            ((NavController)this.firstArg).navigate(Routes.INSTANCE.ticket(((Ticket)this.secondArg).getId()));
            return Unit.INSTANCE;
         case 13:
            // TutorialsScreen, a tutorial's title: { sel = if (sel == tid) null else tid }
            Long tid = ((TutorialCategory.Tutorial)this.firstArg).getId();
            MutableState<Long> sel = (MutableState<Long>)this.secondArg;
            sel.setValue(Objects.equals(sel.getValue(), tid) ? null : tid);
            return Unit.INSTANCE;
         case 14:
            // WalletContent, a package card: { topUp(pack.id, null) }
            ((Function2<Long, Long, Unit>)this.firstArg).invoke(((Wallet.Package)this.secondArg).getId(), null);
            return Unit.INSTANCE;
         case 15:
            // WalletContent, the custom amount: { topUp(null, topUpAmount.toLongOrNull()) }
            ((Function2<Long, Long, Unit>)this.firstArg).invoke(null, StringsKt.toLongOrNull(((MutableState<String>)this.secondArg).getValue()));
            return Unit.INSTANCE;
         case 16:
            // LockScreen's sign-out confirmation: { confirmRelock = false; onForgot() }
            ((MutableState<Boolean>)this.secondArg).setValue(false);
            ((Function0<?>)this.firstArg).invoke();
            return Unit.INSTANCE;
         default:
            // MobileScreen, the send-code button: { onSend(mobile) }
            ((Function1<String, Unit>)this.firstArg).invoke(((MutableState<String>)this.secondArg).getValue());
            return Unit.INSTANCE;
      }
   }
}
