package com.quabevex.app.ui

import com.quabevex.app.vpn.Subscription

/** Fetches a subscription body, passing [within] on to the fetch. Treats any failure as
 *  "no body". */
class FetchSubscription(private val url: String, private val within: Long?) {
    /**
     * Any failure, even cancellation, returns null, so callers can't tell an error from no body.
     */
    suspend fun run(): String? = runCatching { Subscription.fetch(url, within) }.getOrNull()
}
