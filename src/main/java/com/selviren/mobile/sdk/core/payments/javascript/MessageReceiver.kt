package com.selviren.mobile.sdk.core.payments.javascript

import android.support.annotation.AnyThread
import android.webkit.JavascriptInterface

/**
 * Interface for bridging javascript and native android code.
 */
fun interface MessageReceiver {
    /**
     * Receives a message posted from the Payments Javascript.
     *
     * @param jsonMessage The message received from Payments Javascript.
     */
    @JavascriptInterface
    @AnyThread
    fun postMessage(jsonMessage: String)
}
