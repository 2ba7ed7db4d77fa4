/*
 * Sets up the Hybrid SDK on a CommonSDKController labelled "Hybrid SDK", around a WebView that the
 * merchant owns. The constructor registers the native-function delegates and then sets the return
 * URL. After that it attaches the WebView and creates the fullscreen web view. Which
 * moving-fullscreen delegate gets registered depends on whether the weak event listener still
 * exists at that moment. Once built, page loads are passed to the common controller, and every
 * navigation is allowed.
 */
package com.selviren.mobile.sdk.core.hybrid

import android.content.Context
import android.webkit.WebView

import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.natives.delegates.ExternalAppDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.FocusScrollingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate
import com.selviren.mobile.sdk.core.natives.delegates.InternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MovingFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.delegates.PersistenceDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SeparateFullscreenDelegate
import com.selviren.mobile.sdk.hybrid.KlarnaHybridSDKEventListener

import java.lang.ref.WeakReference
import java.net.URL

internal class HybridSDKController(
    context: Context,
    webView: WebView,
    returnURL: URL,
    eventListener: WeakReference<KlarnaHybridSDKEventListener>
) {
    private val commonSDKController = CommonSDKController(context, "Hybrid SDK")

    private val listener = eventListener
    private val separateFullscreenDelegate = SeparateFullscreenDelegate()
    private val externalAppDelegate = ExternalAppDelegate()
    private val handshakeDelegate = HandshakeDelegate()
    private val internalBrowserDelegate = InternalBrowserDelegate()
    private val externalBrowserDelegate = ExternalBrowserDelegate()
    private val persistenceDelegate = PersistenceDelegate()
    private val focusScrollingDelegate = FocusScrollingDelegate()
    private val loggingDelegate = LoggingDelegate()
    private val movingFullscreenDelegate = MovingFullscreenDelegate()
    /**
     * Set only when the listener was still reachable during init; otherwise it stays null for the
     * controller's lifetime.
     */
    private var merchantMovingFullscreenDelegate: MerchantMovingFullscreenDelegate? = null

    init {
        commonSDKController.registerNativeFunctionsDelegate(separateFullscreenDelegate)
        commonSDKController.setContext(context)
        // The listener is checked only once, here. If it is cleared later, the merchant delegate
        // stays registered, and its handlers log and return instead of falling back to the default
        // delegate.
        eventListener.get()?.also {
            // Register the hybrid's moving fullscreen delegate that will be used as facade to the merchant's one.
            merchantMovingFullscreenDelegate = MerchantMovingFullscreenDelegate(eventListener)
            // Cannot be null at this point, because it was assigned on the line above.
            commonSDKController.registerNativeFunctionsDelegate(merchantMovingFullscreenDelegate!!)
        }
        ?: run {
            // Register the default moving fullscreen delegate.
            commonSDKController.registerNativeFunctionsDelegate(movingFullscreenDelegate)
        }
        // Every delegate is registered before the return URL is set and the WebView is attached.
        commonSDKController.registerNativeFunctionsDelegate(handshakeDelegate)
        commonSDKController.registerNativeFunctionsDelegate(internalBrowserDelegate)
        commonSDKController.registerNativeFunctionsDelegate(externalAppDelegate)
        commonSDKController.registerNativeFunctionsDelegate(persistenceDelegate)
        commonSDKController.registerNativeFunctionsDelegate(externalBrowserDelegate)
        commonSDKController.registerNativeFunctionsDelegate(focusScrollingDelegate)
        commonSDKController.registerNativeFunctionsDelegate(loggingDelegate)
        commonSDKController.setReturnURL(returnURL)
        // Attaching comes before createFullscreenWebView in this constructor.
        commonSDKController.attachWebView(webView)
        commonSDKController.createFullscreenWebView()
    }

    fun newPageWillLoad(webView: WebView) {
        // The WebView passed here may differ from the one given to the constructor; it is
        // forwarded unchanged.
        commonSDKController.newPageWillLoad(webView)
    }

    /**
     * The URL is ignored and the result is always true, so this controller never blocks a
     * navigation.
     */
    @Suppress("UNUSED_PARAMETER")
    fun shouldFollowNavigation(url: URL): Boolean {
        return true
    }

    companion object {
        /**
         * Lives in the companion object, so callers can get the identifier without building a
         * controller or a WebView.
         */
        fun deviceIdentifier(context: Context): String {
            return CommonSDKController.deviceIdentifier(context)
        }
    }
}
