/*
 * Shows a card of four connection-option toggles as one lazy list item, with each toggle reading
 * its current value from optionsState. Each change is built into an action object from the view
 * model and the new value, then run inside the set runner. The secondary constructor takes the
 * same parameter list as ConnectBootCardContent and drops the palette and context.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import android.content.Context
import com.quabevex.app.data.ConnectOptions

/**
 * The primary constructor keeps only what the toggle rows use.
 */
internal class ConnectSettingsCardItem(
    private val set: (suspend () -> Unit) -> Unit,
    private val vm: AppViewModel,
    private val optionsState: State<ConnectOptions>,
) {

    /** The palette and context the screen hands every card; this card's rows don't use them. */
    constructor(
        set: (suspend () -> Unit) -> Unit,
        vm: AppViewModel,
        palette: Palette,
        context: Context,
        options: State<ConnectOptions>,
    ) : this(set, vm, options)

    /** The card as a lazy list item. */
    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) { Content() }

    /**
     * Content needs a LazyItemScope receiver, and invoke supplies it through with.
     */
    @Composable
    fun LazyItemScope.Content() {
        Card {
            // Reading optionsState inside Card redraws the four toggles whenever the options
            // change.
            val options by optionsState
        ToggleRow("سایت‌های ایرانی مستقیم", "بانک، درگاه پرداخت و سایت‌های داخلی بدون VPN باز می‌شوند و از حجم سرویس کم نمی‌شوند.", options.iranDirect) { v ->
                set {
            // A new action is made on every change, capturing vm and the new value v. It is then
            // invoked inside set's suspend block, and the other three toggles follow the same
            // pattern.
            SetIranDirectAction(vm, v)() }
        }
        ToggleRow("مسدود کردن تبلیغات", "تبلیغ‌ها و ردیاب‌های شناخته‌شده در برنامه‌ها و سایت‌ها باز نمی‌شوند.", options.blockAds) { v ->
                set {
            SetBlockAdsAction(vm, v)() }
        }
        ToggleRow("DNS امن (DoH)", "آدرس سایت‌ها رمزدار پرسیده می‌شود.", options.secureDns) { v ->
                set {
            SetSecureDnsAction(vm, v)() }
        }
        ToggleRow("IPv6", "اگر سایتی مثل گوگل با VPN باز نمی‌شود، خاموش بماند.", options.ipv6) { v ->
                set {
            SetIpv6Action(vm, v)() }
        }
        }
    }
}
