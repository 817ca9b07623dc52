/*
 * Lazy-list item for a service's detail screen that wraps the service's menu rows in a Group and
 * forwards every dependency to the menu.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.quabevex.app.data.Service

internal class ServiceDetailItemLambda(
    private val nav: NavController,
    private val serviceDelegate: MutableState<Service>,
    private val act: (suspend () -> Any?, String) -> Unit,
    private val vm: AppViewModel,
    private val dialogDelegate: MutableState<String?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The Group's receiver is passed on as the menu's column scope.
        Group {
            ServiceDetailMenuLambda(nav, serviceDelegate, act, vm, dialogDelegate).invoke(this)
        }
    }
}
