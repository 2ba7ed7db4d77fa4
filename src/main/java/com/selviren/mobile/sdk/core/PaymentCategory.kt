/*
 * Wire values for the three payment categories, exposed as companion constants.
 */
package com.selviren.mobile.sdk.core

class PaymentCategory {
    companion object {
        const val SLICE_IT = "pay_over_time"
        const val PAY_LATER = "pay_later"
        const val PAY_NOW = "pay_now"
    }
}
