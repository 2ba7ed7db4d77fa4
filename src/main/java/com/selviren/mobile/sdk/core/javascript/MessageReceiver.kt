/*
 * Declares the single JavaScript-callable entry point through which a WebView hands raw JSON
 * message strings to native code.
 */
package com.selviren.mobile.sdk.core.javascript

import android.support.annotation.AnyThread
import android.webkit.JavascriptInterface

/**
 * Receives messages from JavaScript.
 */
@FunctionalInterface
internal interface MessageReceiver {

    @JavascriptInterface
    @AnyThread
    fun postMessage(jsonMessage: String)
}
