/*
 * Models the top-level screen as a sealed set of states; Mobile and Code each carry an optional
 * error, null by default.
 */
package com.quabevex.app.ui

import com.quabevex.app.data.CodeSent

/** Which top-level screen is showing. */
sealed interface Screen {
    data object Starting : Screen

    data class Mobile(val error: String? = null, val password: Boolean = false) : Screen

    data class Code(val mobile: String, val sent: CodeSent, val error: String? = null) : Screen

    data object Home : Screen
}
