/*
 * WebView that enables JavaScript and DOM storage as soon as it is built.
 */
package com.selviren.mobile.sdk.core.payments.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
internal class PaymentWebView(context: Context) : WebView(context) {

    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // The call exists only from KitKat on, and the setting applies to every WebView in the
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false)
        }
    }
}
