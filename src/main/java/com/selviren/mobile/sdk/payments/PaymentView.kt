package com.selviren.mobile.sdk.payments

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.payments.PaymentController

/**
 * The payment form of one payment method [category]. Its web view is added once the wrapper has
 * loaded the form; each call goes to the wrapper and its answer to [callback].
 */
@SuppressLint("ViewConstructor")
class PaymentView(context: Context, val category: String?, callback: KlarnaPaymentViewCallBack) : FrameLayout(context) {

    internal companion object {
        /** Set by [KlarnaPaymentsSDK.initialize], which must run before the first view is built. */
        internal lateinit var analyticsManager: AnalyticsManager
    }

    internal val paymentController = PaymentController(this, analyticsManager)

    init {
        paymentController.addCallback(callback)
    }

    fun initialize(clientToken: String, returnUrl: String) = paymentController.initialize(clientToken, returnUrl)

    fun load(sessionData: String?) = paymentController.load(sessionData)

    fun authorize(autoFinalize: Boolean, sessionData: String?) = paymentController.authorize(autoFinalize, sessionData)

    fun reauthorize(sessionData: String?) = paymentController.reauthorize(sessionData)

    fun finalize(sessionData: String?) = paymentController.finalize(sessionData)
}
