/*
 * Labels naming the two SDK variants, visible only inside this module.
 */
package com.selviren.mobile.sdk.core

internal const val HYBRID_SDK = "Hybrid SDK"
internal const val PAYMENT_SDK = "Payment SDK"
