/*
 * Shows, inside one Group, up to two account-tab menu rows. The referral row appears when
 * affiliate is true, and the reseller panel row appears when the current account's reseller flag
 * is true; each row navigates to its route when clicked. Because account.value is read during
 * composition, the reseller row follows changes to the account state.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.quabevex.app.data.Account

/** ردیف «دعوت دوستان» (فقط وقتی affiliate روشن است) و «پنل نمایندگی»
 * (فقط برای حساب نماینده). */
@Composable
fun LazyItemScope.AccountTabAffiliateItem(affiliate: Boolean, nav: NavController, account: State<Account?>) {
        Group {
            if (affiliate) {
                MenuRow(
                    title = "دعوت دوستان و پورسانت",
                    icon = Ic.userPlus,
                    onClick = {
                        nav.navigate(
                            "referral",
                        )
                    },
                )
            }
            // The divider is drawn only when both rows are shown, so a single row never gets a
            // separator beside it.
            if (affiliate && account.value?.reseller == true) {
                GroupDivider()
            }
            // A null account counts as not a reseller, because the safe call yields null and null
            // == true is false.
            if (account.value?.reseller == true) {
                MenuRow(
                    title = "پنل نمایندگی",
                    status = "فقط نماینده‌ها",
                    icon = Ic.users,
                    onClick = {
                        nav.navigate(
                            "reseller",
                        )
                    },
                )
            }
        }
}
