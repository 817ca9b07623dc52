package com.quabevex.app.ui

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import com.quabevex.app.data.Placed
import com.quabevex.app.data.ResellerSummary
import kotlinx.coroutines.launch

@Composable
fun ResellerHomeScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf<String?>(null) }
    // Kept with remember rather than rememberSaveable, so typed text is lost on a configuration
    // change.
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
                // The card stays hidden until reseller() returns. With no keys, the fetch runs
                // again only when this item leaves and re-enters composition.
                val summary by produceState<ResellerSummary?>(null) { value = vm.api.reseller() }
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
                OutlinedTextField(value = search, onValueChange = { search = it })
            }
        }
    )
}

@Composable
fun ResellerNewScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts null, so the fallback card shows until an account is placed.
    var placed by remember { mutableStateOf<Placed?>(null) }

    // Shares the account with the given id from a coroutine tied to this screen
    val share: (Long) -> Unit = { id ->
        scope.launch {
            // The shared text is only the numeric id, e.g. 42 becomes "42".
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, id.toString())
            // A chooser makes the user pick a target app each time instead of using a remembered
            // default.
            context.startActivity(Intent.createChooser(intent, null))
        }
    }

    Page(
        title = "اکانت تازه برای مشتری",
        onBack = { nav.popBackStack() },
        content = {
            val place = placed
            if (place != null) {
                // Shown only once placed is non-null.
                item {
                    Card {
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
