package com.selviren.mobile.sdk.core

import android.content.Context
import android.provider.Settings
import android.webkit.WebView
import com.selviren.mobile.sdk.core.analytics.AnalyticsEvents
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.analytics.Dispatcher
import com.selviren.mobile.sdk.core.analytics.NOT_AVAILABLE
import com.selviren.mobile.sdk.core.analytics.Utils
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.core.webview.createPayload
import java.net.URL

/**
 * What the SDKs built on a merchant's web view share: the web views it wraps, the native functions
 * their pages call, and the analytics of both.
 */
internal class CommonSDKController(context: Context, sdkName: String) {

    private val analyticsManager = AnalyticsManager(context, Dispatcher(context), sdkName)
    private val nativeFunctionsController = NativeFunctionsController(analyticsManager, context)
    private val wrappers = mutableListOf<WebViewWrapper>()

    init {
        analyticsManager.logEvent(AnalyticsEvents.SDK_INITIALIZED)
    }

    fun registerNativeFunctionsDelegate(delegate: NativeFunctionsDelegate) {
        nativeFunctionsController.registerDelegate(delegate)
    }

    fun setContext(context: Context) {
        nativeFunctionsController.context = context
    }

    fun setReturnURL(returnURL: URL) {
        nativeFunctionsController.returnURL = returnURL
        analyticsManager.logEvent(AnalyticsEvents.RETURN_URL_SET, eventData = listOf("returnUrl" to returnURL.toString()))
    }

    /** Wraps the merchant's web view, so that its page can reach the native functions. */
    fun attachWebView(webView: WebView) {
        val wrapper = WebViewWrapper(webView, nativeFunctionsController)
        wrappers.add(wrapper)
        analyticsManager.logEvent(AnalyticsEvents.ADD_PRIMARY_UNOWNED_WEBVIEW, payload = wrapper.createPayload())
    }

    /** Creates the separate fullscreen web view, which the page fills and shows over the app. */
    fun createFullscreenWebView() {
        val wrapper = WebViewWrapper(WebView(nativeFunctionsController.context), nativeFunctionsController)
        nativeFunctionsController.separateFullscreenWrapper = wrapper
        analyticsManager.logEvent(AnalyticsEvents.ADD_SEPARATE_FULLSCREEN_WEBVIEW, payload = wrapper.createPayload())
    }

    /** The page of [webView] is about to be replaced; the new page has to handshake again. */
    fun newPageWillLoad(webView: WebView) {
        val wrapper = wrappers.firstOrNull { it.webView == webView } ?: run {
            analyticsManager.logEvent(AnalyticsEvents.NEW_PAGE_WILL_LOAD_FAILED)
            return
        }
        wrapper.bridgeVersion = null
        analyticsManager.logEvent(AnalyticsEvents.NEW_PAGE_WILL_LOAD_IN_WEBVIEW, payload = wrapper.createPayload())
    }

    companion object {
        /** A stable id of this device for this app, which names no person. */
        fun deviceIdentifier(context: Context): String =
            Utils.toHexSHA1(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: NOT_AVAILABLE)
    }
}
