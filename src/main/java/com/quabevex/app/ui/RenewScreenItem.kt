/*
 * Builds one lazy-list item that fetches the renewal options for service id through
 * vm.api.renewals and lists them as tappable cards. The remembered loader goes to Loaded, whose
 * result is split into the product list and an optional notice. Tapping a card navigates to the
 * checkout route for that product and this service. The product flagged current is drawn selected
 * and carries an extra badge line.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

class RenewScreenItem(
    private val id: Long,
    private val vm: AppViewModel,
    private val palette: Palette,
    private val nav: NavController,
) {
    @Composable
    fun ItemContent(scope: LazyItemScope) {
        // Keyed on vm and id, so the same suspend lambda is kept across recompositions and
        // replaced only when either changes.
        val load = remember(vm, id) {
            suspend { vm.api.renewals(id) }
        }
        Loaded(id, load) { (list, notice), _ ->
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                if (notice != null) Notice(notice)
                // The empty message shows only when there is also no notice, so the two never
                // appear together.
                if (list.isEmpty() && notice == null) Empty("این سرویس فعلاً قابل تمدید نیست.")
                Text("حجم و روزهای مانده\u200cی سرویس به تمدید اضافه می\u200cشود.", color = palette.muted, fontSize = 13.sp)
                list.forEach { product ->
                    val current = product.current
                    Card(
                        onClick = remember(nav, product, id) {
                            { nav.navigate(Routes.checkout(product.id, id)) }
                        },
                        selected = current,
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Name and badge take the width left beside the price.
                            Column(Modifier.weight(1f)) {
                                Text(product.name, color = palette.ink, fontWeight = FontWeight.Bold)
                                if (product.current) Text("همین بسته", color = palette.brandText, fontSize = 12.sp)
                            }
                            // A null price shows as an empty string; otherwise toLong drops any
                            // fraction before toman formats it.
                            val priceText = product.price?.toLong()?.let(::toman) ?: ""
                            Text(priceText, color = palette.ink, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
