/*
 * Loads usage for one id over the chosen number of days, reading that count each time it is
 * called.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import com.quabevex.app.data.Usage

internal class UsageFetch(
    private val vm: AppViewModel,
    private val id: Long,
    private val days: MutableIntState,
) : suspend () -> Usage {
    override suspend fun invoke(): Usage = vm.api.usage(id, days.intValue)
}
