/*
 * Builds the reseller screens, which are a home page and a form that makes accounts for customers,
 * all drawn inside the shared Page scaffold. The home screen keeps the account filter and the
 * search text as MutableState and passes the state objects themselves to its list items, so the
 * summary cards, the query field and the account list all read and change the same values. The
 * new-account screen holds one nullable Placed state: while it is null the order form shows, and
 * once the form stores a result the screen shows the placed account with a share action instead.
 * Sharing runs in a coroutine that asks the API for the account's text and then hands it to the
 * system chooser.
 */
package com.quabevex.app.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.Placed
import com.quabevex.app.data.Product
import com.quabevex.app.data.ResellerSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ResellerHomeScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    // This scope belongs to the composition, so any coroutine launched from the list, such as a
    // share, is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The chosen account filter: "active", "soon", "off" or null for all.
    val filter = remember { mutableStateOf<String?>(null) }
    // The search text starts empty; the query field writes it and the account list reads it, so
    // every keystroke recomposes the list.
    val search = remember { mutableStateOf("") }

    // The top action opens the "reseller-new" route, and back pops this screen off the stack.
    Page(
        title = "پنل نمایندگی",
        onBack = { nav.popBackStack() },
        actions = {
            TextButton(onClick = { nav.navigate("reseller-new") }) {
                Text("اکانت تازه", color = palette.sky, fontWeight = FontWeight.Bold)
            }
        },
        content = {
            resellerHomePage(vm, nav, palette, filter, search, scope, context)
        }
    )
}

/** The reseller home page's items: the summary with its filters, the search field and the accounts. */
internal fun LazyListScope.resellerHomePage(
    vm: AppViewModel,
    nav: NavController,
    palette: Palette,
    filter: MutableState<String?>,
    search: MutableState<String>,
    scope: CoroutineScope,
    context: Context,
)
{
            item {
                // Receives the filter state itself rather than its current value, so this item can
                // both show the selection and change it.
                ResellerHomeLoaded(vm, nav, palette, filter)
            }
            item {
                ResellerQueryField(search)
            }
            item {
                // Takes both the filter and the search state, so the account list is drawn again
                // whenever either one changes.
                ResellerHomeItem(vm, filter, search, palette, scope, context, nav)
            }
}

@Composable
fun ResellerNewScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts null, so the order form shows until an account is placed.
    val placedState = remember { mutableStateOf<Placed?>(null) }
    // Reads the same state object that is handed down to the form and the placed view, so when
    // either of them sets placedState.value this screen recomposes and switches branches.
    var placed by placedState

    // Shares the account with the given id from a coroutine tied to this screen
    val share: (Long) -> Unit = { id ->
        sharePlaced(scope, context, vm, id)
    }

    Page(
        title = "اکانت تازه برای مشتری",
        onBack = { nav.popBackStack() },
        content = {
            val place = placed
            if (place != null) {
                // Copying the state into the local val place lets the null check smart-cast it;
                // this branch shows the result, and the state is passed along with it.
                item {
                    NewScreenPlacedItem(place, vm, placedState, palette, share)
                }
            } else {
                // The loader runs fetchProducts first and then vm.api.reseller(), one after the
                // other, and hands the form a Pair that the lambda destructures into the plan list
                // and bulkMax.
                item {
                    // The plans on sale and how many accounts one order may make
                    Loaded(Unit, { fetchProducts(vm) to vm.api.reseller().bulkMax }) { (products, bulkMax), _ ->
                        ResellerNewForm(vm, products, bulkMax, placedState, palette)
                    }
                }
            }
        }
    )
}

/** Shares the placed account with [id]: the panel's text for it (its link) goes to a chooser. */
internal fun sharePlaced(scope: CoroutineScope, context: Context, vm: AppViewModel, id: Long)
{
        scope.launch {
            // The shared text is the panel's text for the account (its link); a failure shows as a message.
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, runCatching { vm.api.share(id) }.getOrElse { vm.message.value = message(it); return@launch })
            // A null chooser title leaves the system's default heading. startActivity is called
            // with the given context.
            context.startActivity(Intent.createChooser(intent, null))
        }
}

/** The summary card's content: the reseller's wallet balance. */
@Composable
fun ResellerSummaryHeader(summary: ResellerSummary, palette: Palette) {
    Column {
        Text("کیف پول", color = palette.muted)
        // Shows the balance through toman(), under the muted "wallet" label.
        Text(summary.walletBalance.toman(), color = palette.ink, fontWeight = FontWeight.Bold)
    }
}

/** One filter card's content: how many accounts are in that state, and its name. */
@Composable
fun ResellerFilterContent(label: String, palette: Palette, count: Int, key: String) {
    // The colour follows the filter key: "soon" uses amber and "off" uses rose, while every other
    // key, including "active", uses brandText.
    Text(
        fa(count),
        color = when (key) { "soon" -> palette.amber; "off" -> palette.rose; else -> palette.brandText },
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
    )
    Text(label, color = palette.muted, fontSize = 12.sp)
}

@Composable
fun ResellerQueryPlaceholder() {
    Text("جستجوی نام یا نام کاربری")
}

/** The order form: plan, customer name and, when more than one is allowed, how many accounts. */
@Composable
private fun ResellerNewForm(vm: AppViewModel, products: List<Product>, bulkMax: Int, placed: MutableState<Placed?>, palette: Palette) {
    // All form state is held with remember in this composable, so it is reset whenever the form
    // leaves composition and comes back, for example after the placed view is replaced.
    val scope = rememberCoroutineScope()
    val product = remember { mutableStateOf<Product?>(null) }
    val name = remember { mutableStateOf("") }
    val quantity = remember { mutableIntStateOf(1) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Section("پلن")
        products.forEach { plan ->
            PlanTile(plan, product.value?.id == plan.id, Modifier.fillMaxWidth()) { product.value = plan }
        }
        Section("مشتری")
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("نام مشتری (اختیاری)") },
            singleLine = true,
            colors = fieldColors(),
        )
        // When at most one account per order is allowed, the quantity row is hidden and quantity
        // stays at its starting value of 1.
        if (bulkMax > 1) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("تعداد", Modifier.weight(1f), color = palette.ink)
                // Decrements stop at 1, so the count never reaches zero.
                TextButton({ if (quantity.intValue > 1) quantity.intValue-- }, content = resellerNewMinusLabel(palette))
                Text(fa(quantity.intValue), color = palette.ink, fontWeight = FontWeight.Bold)
                // Increments stop at bulkMax. For example, with bulkMax 5 and a count of 5 this
                // press changes nothing.
                TextButton({ if (quantity.intValue < bulkMax) quantity.intValue++ }, content = resellerNewPlusLabel(palette))
            }
        }
        error.value?.let { Notice(it, palette.rose) }
        // The button gets the busy flag and whether a plan has been chosen. The form starts with
        // no plan, so product.value is null until a tile is tapped.
        PrimaryButton("ساخت اکانت", busy.value, product.value != null) {
            // busy is set and the old error cleared before the coroutine starts, so the button
            // state changes in the same frame as the tap.
            busy.value = true
            error.value = null
            // product.value is read when the coroutine starts, while name, quantity, placed, error
            // and busy go in as state objects for submitReseller to read or write.
            scope.launch { submitReseller(vm, product.value, name, quantity, placed, error, busy) }
        }
    }
}

/** A plainer form of [ResellerHomeScreen]; nothing calls it, [ResellerHomeScreen] is the one in use. */
@Composable
private fun ResellerHomeScreenThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf<String?>(null) }
    var search by remember { mutableStateOf("") }

    Page(
        title = "پنل نمایندگی",
        onBack = { nav.popBackStack() },
        actions = {
            TextButton(onClick = { nav.navigate("reseller-new") }) {
                Text("اکانت تازه", color = palette.sky, fontWeight = FontWeight.Bold)
            }
        },
        content = {
            item {
                // Loads the summary once, when this item enters composition. A failed call leaves
                // the value null, so no card is drawn.
                val summary by produceState<ResellerSummary?>(null) { value = runCatching { vm.api.reseller() }.getOrNull() }
                summary?.let { r ->
                    Card {
                        Column {
                            Text("کیف پول", color = palette.muted)
                            Text(r.walletBalance.toman(), color = palette.ink, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            item {
                // The field writes straight into search, and search is read only by this field.
                OutlinedTextField(value = search, onValueChange = { search = it })
            }
        }
    )
}

/** A plainer form of [ResellerNewScreen]; nothing calls it, [ResellerNewScreen] is the one in use. */
@Composable
private fun ResellerNewScreenThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // While this state is null the else branch is drawn, and otherwise the placed branch is.
    var placed by remember { mutableStateOf<Placed?>(null) }

    // Shares the account with the given id from a coroutine tied to this screen
    val share: (Long) -> Unit = { id ->
        scope.launch {
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, id.toString())
            context.startActivity(Intent.createChooser(intent, null))
        }
    }

    Page(
        title = "اکانت تازه برای مشتری",
        onBack = { nav.popBackStack() },
        content = {
            val place = placed
            if (place != null) {
                item {
                    Card {
                        // Shows the placed value through its toString().
                        Text(place.toString())
                    }
                }
            } else {
                item {
                    Card {
                        Text(palette.toString())
                    }
                }
            }
        }
    )
}
