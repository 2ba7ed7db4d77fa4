/*
 * String names for payment actions: the five PaymentsActions steps plus an extra Unknown entry.
 */
package com.selviren.mobile.sdk.core

internal object PaymentActions {

    internal const val AUTHORIZE = "Authorize"
    internal const val INITIALIZE = "Initialize"
    internal const val LOAD = "Load"
    internal const val UNKNOWN = "Unknown"
    internal const val REAUTHORIZE = "Reauthorize"
    internal const val FINALIZE = "Finalize"
}
