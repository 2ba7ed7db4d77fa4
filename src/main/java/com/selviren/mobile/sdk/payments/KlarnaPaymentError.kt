package com.selviren.mobile.sdk.payments

/**
 * A public error reported by the payments wrapper. [action] names the call that failed, and
 * [invalidFields] the form fields the wrapper rejected, where it gives them.
 */
data class KlarnaPaymentError(
    val name: String,
    val message: String,
    val isFatal: Boolean,
    val action: String?,
    val invalidFields: List<String>?
)
