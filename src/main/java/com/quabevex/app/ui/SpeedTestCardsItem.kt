/*
 * Stacks two full-width cards 10 dp apart in a lazy list item. The first is built by pingCard from
 * the passed ping state, and the second by serverCard from the server, which may be null.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quabevex.app.vpn.Server

internal class SpeedTestCardsItem(private val palette: Palette, private val pingDelegate: MutableLongState, private val server: Server?) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // spacedBy puts the 10 dp only between the cards, not before or after them.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Card(Modifier.fillMaxWidth()) {
                pingCard(palette, pingDelegate)
            }
            Card(Modifier.fillMaxWidth()) {
                serverCard(palette, server)
            }
        }
    }
}
