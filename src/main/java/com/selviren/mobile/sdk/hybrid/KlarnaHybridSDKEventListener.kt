package com.selviren.mobile.sdk.hybrid

import android.webkit.WebView

/**
 * The merchant's part in moving its web view to fullscreen and back. Each call hands over the web
 * view and a completion, which the merchant calls once its own layout has followed.
 */
@Suppress("FunctionName")
interface KlarnaHybridSDKEventListener {

    fun KlarnaHybridSDKWillShowFullscreen(webView: WebView, completion: () -> Unit)

    fun KlarnaHybridSDKDidShowFullscreen(webView: WebView, completion: () -> Unit)

    fun KlarnaHybridSDKWillHideFullscreen(webView: WebView, completion: () -> Unit)

    fun KlarnaHybridSDKDidHideFullscreen(webView: WebView, completion: () -> Unit)
}
