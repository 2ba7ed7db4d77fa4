package com.selviren.mobile.sdk.payments

import android.content.Context
import com.selviren.mobile.sdk.core.payments.io.WrapperManager
import okhttp3.OkHttpClient

/**
 * The payments SDK's start: brings the local wrapper page up to date and gives payment views the
 * analytics they report to.
 */
object KlarnaPaymentsSDK {

    @JvmStatic
    fun initialize(context: Context) {
        val wrapperManager = WrapperManager(context, OkHttpClient())
        wrapperManager.update()
        PaymentView.analyticsManager = wrapperManager.analyticsManager
    }
}
