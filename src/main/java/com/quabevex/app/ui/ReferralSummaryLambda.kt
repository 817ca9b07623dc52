/*
 * Renders the referral section for an affiliate and drives its payout actions. The layout is a
 * links card, stats and earnings cards side by side, a balance card with payout controls, and an
 * optional notice at the bottom. The companion functions each launch a payout in the caller's
 * coroutine scope, write the result or error text into the shared info state, then call reload.
 * The notice reads that same state, so a payout's outcome shows up on the next recomposition. The
 * card-number field keeps only digits through cardDigits, and the card payout button is enabled
 * only at exactly 16 digits.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Affiliate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns info: the payout launchers write it and invoke reads it, so a message outlives
 * any single payout coroutine.
 */
internal class ReferralSummaryLambda(
    private val palette: Palette,
    private val context: Context,
    private val scope: CoroutineScope,
    private val viewModel: AppViewModel,
    private val info: MutableState<String?>
) {
    /**
     * reload runs after every payout attempt, whether it succeeded or failed, so the caller can
     * refetch the affiliate shown here.
     */
    @Composable
    operator fun invoke(affiliate: Affiliate, reload: Function0<Unit>) {
        // remember keeps the typed card digits across recompositions, but they reset once this
        // section leaves composition.
        val card = remember { mutableStateOf("") }
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier
        ) {
            Card {
                ReferralLinksLambda(affiliate, palette, context)()
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier) {
                Card(Modifier.weight(1f)) {
                    ReferralStatsLambda(palette, affiliate)()
                }
                Card(Modifier.weight(1f)) {
                    ReferralEarningsLambda(palette, affiliate)()
                }
            }
            Card {
                Text("قابل برداشت", color = palette.muted, fontSize = 13.sp)
                Text(toman(affiliate.summary.available), color = palette.ink, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                // The pending line appears only for positive amounts; zero hides it.
                if (affiliate.summary.pending > 0L) {
                    Text("در انتظار تأیید: " + toman(affiliate.summary.pending), color = palette.muted, fontSize = 12.sp)
                }
                // Payout controls appear only with a positive balance. The wallet transfer has no
                // minimum, while the card option also needs minPayout.
                if (affiliate.summary.available > 0L) {
                    TextButton(onClick = {
                        launchWalletPayout(scope, viewModel, reload, info)
                    }) {
                        Text("انتقال به کیف پول", color = palette.sky, fontWeight = FontWeight.Bold)
                    }
                    // For example, with available 500000 and minPayout 1000000, the else branch
                    // shows the minimum text instead of the field.
                    if (affiliate.summary.available >= affiliate.minPayout) {
                        TextField(
                            value = card.value,
                            onValueChange = { input ->
                                cardDigits(card, input)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("شماره کارت") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            colors = fieldColors()
                        )
                        // cardDigits caps the value at 16 characters, so a length of 16 means a
                        // complete number.
                        val condition = card.value.length == 16
                        TextButton(onClick = {
                            launchCardPayout(scope, viewModel, reload, card, info)
                        }, enabled = condition) {
                            Text("واریز به کارت", color = palette.sky, fontWeight = FontWeight.Bold)
                        }
                    } else {
                        Text("واریز به کارت از " + toman(affiliate.minPayout), color = palette.muted, fontSize = 12.sp)
                    }
                }
            }
            // Reading info.value during composition subscribes this section, so a launcher setting
            // it triggers the notice.
            val notice = info.value
            if (notice != null) {
                Notice(notice, palette.sky)
            }
        }
    }

    companion object {
        /** The card number field's edit: [card] keeps the ASCII digits of [input], at most 16. */
        @JvmName("cardDigits")
        internal fun cardDigits(card: MutableState<String>, input: String)
        {
                                // Keep only ASCII digits, at most a 16-digit card number
                                val stringBuilder = StringBuilder()
                                for (c in input.asciiDigits()) {
                                    // Only characters from '0' to '9' are kept, whatever
                                    // asciiDigits returns.
                                    if (c in '0'..'9') {
                                        stringBuilder.append(c)
                                    }
                                }
                                // Truncation keeps the leading digits; pasting 19 digits keeps the
                                // first 16.
                                card.value = stringBuilder.toString().take(16)
        }

        @JvmName("launchCardPayout")
        internal fun launchCardPayout(
            scope: CoroutineScope,
            viewModel: AppViewModel,
            reload: Function0<Unit>,
            card: MutableState<String>,
            info: MutableState<String?>
        ) {
            // card.value is read when the coroutine runs, so it uses the field's contents at that
            // moment.
            scope.launch {
                // info gets the string the API returns, or message(exception) on failure, so an
                // error becomes a notice instead of escaping the coroutine.
                info.value = try {
                    viewModel.api.payout("card", card.value)
                } catch (exception: Exception) {
                    message(exception)
                }
                // Runs after both outcomes, since the try expression has already yielded its text.
                reload()
            }
        }

        @JvmName("launchWalletPayout")
        internal fun launchWalletPayout(
            scope: CoroutineScope,
            viewModel: AppViewModel,
            reload: Function0<Unit>,
            info: MutableState<String?>
        ) {
            scope.launch {
                info.value = try {
                    // null takes the place of the card number for wallet payouts.
                    viewModel.api.payout("wallet", null)
                } catch (exception: Exception) {
                    message(exception)
                }
                reload()
            }
        }
    }
}
