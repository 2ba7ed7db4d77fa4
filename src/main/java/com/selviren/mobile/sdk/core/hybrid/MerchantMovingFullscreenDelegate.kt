/*
 * Hands each moving-fullscreen step to the merchant's listener instead of performing it directly.
 * replaceWebView maps to will-show, moveWebView to did-show, replaceOverlay to will-hide and
 * restoreWebView to did-hide. Each handler takes the web view from the message wrapper and calls
 * the matching listener callback with a completion lambda. Only when the merchant calls that
 * lambda does it advance the NativeFunctionsController state and respond true. If the web view or
 * the listener is gone, the handler logs and returns without responding or advancing state. The
 * show path records the message sender as the fullscreen source, and the hide path clears it.
 */
package com.selviren.mobile.sdk.core.hybrid

import android.animation.ObjectAnimator

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.log.loge
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.delegates.MovingFullscreenDelegate
import com.selviren.mobile.sdk.hybrid.KlarnaHybridSDKEventListener

import java.lang.ref.WeakReference

/**
 * Here the Moving Fullscreen handling is extended to account for the Merchant intervention.
 * The Hybrid SDK registers either:
 * 1. The default [MovingFullscreenDelegate], or
 * 2. This [MerchantMovingFullscreenDelegate], which hands each fullscreen transition to the merchant's listener.
 */
internal class MerchantMovingFullscreenDelegate(private val merchantEventListener: WeakReference<KlarnaHybridSDKEventListener>) :
    MovingFullscreenDelegate() {

    /**
     * First of the four transitions; the state machine waits here until the merchant calls the
     * completion.
     */
    override fun replaceWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {

        val webView = message.wrapper?.webView ?: run {
            loge("Web view source in this message was lost. This should be reported to the merchant.")
            return
        }

        merchantEventListener.get()?.also { eventListener ->
            eventListener.KlarnaHybridSDKWillShowFullscreen(webView) {
                // Records which component opened fullscreen; restoreWebView resets this to null
                // when the sequence ends.
                nativeFunctionsController.setShowingFullscreenSourceComponent(message.sender)
                nativeFunctionsController.moveToSuccessiveState()
                // The response is sent only from inside the completion, so a merchant that never
                // calls it leaves the message unanswered and the state unchanged.
                respond(true, message, nativeFunctionsController)
            }
        } ?: run {
            // No respond call is made on this path, so the web side gets no answer for this
            // message.
            loge("Merchant's listener was deallocated. This should be reported to the merchant.")
            return
        }
    }

    override fun moveWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {

        val webView = message.wrapper?.webView ?: run {
            loge("Web view source in this message was lost. This should be reported to the merchant.")
            return
        }

        merchantEventListener.get()?.also { eventListener ->
            eventListener.KlarnaHybridSDKDidShowFullscreen(webView) {

                // Each flag is true only for the exact string "true". A missing value leaves it
                // null, which counts as false.
                var shouldScrollToTop: Boolean? = null
                // Example: "true" gives true, "True" or "false" gives false, and a missing key
                // leaves null, which the checks below treat as false.
                message.params["shouldScrollToTop"]?.also { shouldScrollToTop = it == "true" }
                var animated: Boolean? = null
                message.params["animated"]?.also { animated = it == "true" }

                if (shouldScrollToTop == true) {
                    if (animated == true) {
                        // Animates scrollY from its current value to 0, for example from 1200 to
                        // 0, over 400 ms.
                        val scrollTopAnimation = ObjectAnimator.ofInt(webView, "scrollY", webView.scrollY, 0)
                        scrollTopAnimation.duration = 400
                        // The animation runs on its own; state is advanced and the response sent
                        // right after it starts, not when it finishes.
                        scrollTopAnimation.start()
                    } else {
                        // Keeps the horizontal offset and jumps vertically to the top with no
                        // animation.
                        webView.scrollTo(webView.scrollX, 0)
                    }
                }
                // Advancing happens whether or not any scrolling was requested.
                nativeFunctionsController.moveToSuccessiveState()
                respond(true, message, nativeFunctionsController)
            }
        } ?: run {
            loge("Merchant's listener was deallocated. This should be reported to the merchant.")
            return
        }
    }

    override fun replaceOverlay(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {

        val webView = message.wrapper?.webView ?: run {
            loge("Web view source in this message was lost. This should be reported to the merchant.")
            return
        }

        merchantEventListener.get()?.also { eventListener ->
            eventListener.KlarnaHybridSDKWillHideFullscreen(webView) {
                // Unlike the show path, the fullscreen source is left as it is here; only
                // restoreWebView clears it.
                nativeFunctionsController.moveToSuccessiveState()
                respond(true, message, nativeFunctionsController)
            }
        } ?: run {
            loge("Merchant's listener was deallocated. This should be reported to the merchant.")
            return
        }
    }

    override fun restoreWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val webView = message.wrapper?.webView ?: run {
            loge("Web view source in this message was lost. This should be reported to the merchant.")
            return
        }

        merchantEventListener.get()?.also { eventListener ->
            eventListener.KlarnaHybridSDKDidHideFullscreen(webView) {
                // Ends the sequence by undoing the source set in replaceWebView, before the final
                // state advance.
                nativeFunctionsController.setShowingFullscreenSourceComponent(null)
                nativeFunctionsController.moveToSuccessiveState()
                respond(true, message, nativeFunctionsController)
            }
        } ?: run {
            loge("Merchant's listener was deallocated. This should be reported to the merchant.")
            return
        }
    }
}
