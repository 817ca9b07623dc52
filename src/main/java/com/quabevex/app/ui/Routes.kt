/*
 * Builds navigation route strings. Constants name fixed screens and argument patterns with
 * {placeholders}, and each helper function fills one pattern with concrete ids, so a helper's
 * output must stay in step with its pattern.
 */
package com.quabevex.app.ui

/** All navigation routes, in one place. */
object Routes {
    const val WALLET = "wallet"
    const val STORE = "store"
    const val SERVICES = "services"
    const val SPEED = "speed"
    const val TUTORIALS = "tutorials"
    const val TROUBLESHOOT = "troubleshoot"
    const val CONNECT = "connect"
    const val CONNECT_SETTINGS = "connect-settings"
    const val LOCK_SETTINGS = "lock-settings"
    const val TICKETS = "tickets"
    const val ACCOUNT = "account"
    const val NOTIFICATIONS = "notifications"
    const val DEVICES = "devices"
    const val PASSWORD = "password"
    const val ABOUT = "about"
    const val UPDATE = "update"
    const val REFERRAL = "referral"
    const val LOCATIONS = "locations"
    const val RESELLER = "reseller"
    const val RESELLER_NEW = "reseller-new"

    const val SERVICE = "service/{id}"
    const val TICKET = "ticket/{id}"
    const val PAY_RESULT = "pay/{id}"
    const val CHECKOUT = "checkout/{product}?renew={renew}"
    const val RENEW = "renew/{id}"
    const val USAGE = "usage/{id}"
    const val REPORT = "report/{id}"
    const val NEW_TICKET = "new-ticket?service={service}"

    fun service(id: Long) = "service/$id"
    fun ticket(id: Long) = "ticket/$id"
    fun pay(id: Long) = "pay/$id"
    /**
     * A missing renew id is written as -1, so the optional query argument always has a value. For
     * example, checkout(5) gives "checkout/5?renew=-1" and checkout(5, 9) gives
     * "checkout/5?renew=9".
     */
    fun checkout(product: Long, renew: Long? = null) =
        "checkout/$product?renew=${renew ?: -1L}"

    fun renew(id: Long) = "renew/$id"
    fun usage(id: Long) = "usage/$id"
    fun report(id: Long) = "report/$id"
    /**
     * A missing service gets the same -1 value, so newTicket() yields "new-ticket?service=-1".
     */
    fun newTicket(service: Long? = null) = "new-ticket?service=${service ?: -1L}"
}
