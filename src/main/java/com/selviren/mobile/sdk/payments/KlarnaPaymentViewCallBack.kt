package com.selviren.mobile.sdk.payments

/**
 * What a [PaymentView] reports back to the app, each call on the main thread.
 */
interface KlarnaPaymentViewCallBack {

    fun onInitialized(paymentView: PaymentView)

    fun onLoaded(paymentView: PaymentView)

    fun onAuthorized(paymentView: PaymentView, approved: Boolean, authToken: String?, finalizedRequired: Boolean?)

    fun onReauthorized(paymentView: PaymentView, approved: Boolean, authToken: String?)

    fun onErrorOccurred(paymentView: PaymentView, error: KlarnaPaymentError)

    fun onFinalized(paymentView: PaymentView, approved: Boolean, authToken: String?)
}
