/*
 * Renders the account tab's settings group as one lazy-list item, passing its navigation
 * controller, palette, view model and four State holders unchanged to AccountTabSettingsGroup
 * inside Group.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.quabevex.app.data.Account

class AccountTabGroupLambda(
    private val nav: NavController,
    private val palette: Palette,
    private val vm: AppViewModel,
    private val themeState: State<String>,
    private val accountState: State<Account?>,
    private val lockOnState: State<Boolean>,
    private val updateState: State<UpdateOffer?>
) {

    /**
     * The LazyItemScope argument goes unused, and no State value is read here.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The settings rows run inside Group's scope.
        Group { AccountTabSettingsGroup(nav, palette, vm, themeState, accountState, lockOnState, updateState) }
    }
}
