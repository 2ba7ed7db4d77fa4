/*
 * Sends each of the four fullscreen actions to an open method, so a subclass can replace the
 * immediate answers. Each default method advances the controller's state by one and answers
 * success with the action name plus "Response". The state cycles Gone, ReplacedWebView,
 * MovedWebView, ReplacedOverlay and back to Gone. The step taken does not depend on which action
 * arrived, so the state matches the page only when the actions come in that order.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.shouldScrollToTop
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Takes the page's web view through the four steps of the moving fullscreen. This default one has
 * no merchant to ask, so each step is answered at once.
 */
internal open class MovingFullscreenDelegate : NativeFunctionsDelegate {

    /**
     * canHandleMessage checks this set, so a new action has to be added both here and to the when
     * in handleMessage.
     */
    private val actions = setOf(
        WebViewMessageActions.FULLSCREEN_REPLACE_WEBVIEW,
        WebViewMessageActions.FULLSCREEN_MOVE_WEBVIEW,
        WebViewMessageActions.FULLSCREEN_REPLACE_OVERLAY,
        WebViewMessageActions.FULLSCREEN_RESTORE_WEBVIEW
    )

    override fun canHandleMessage(message: WebViewMessage) = message.action in actions

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        when (message.action) {
            WebViewMessageActions.FULLSCREEN_REPLACE_WEBVIEW -> replaceWebView(message, nativeFunctionsController)
            WebViewMessageActions.FULLSCREEN_MOVE_WEBVIEW -> moveWebView(message, nativeFunctionsController)
            WebViewMessageActions.FULLSCREEN_REPLACE_OVERLAY -> replaceOverlay(message, nativeFunctionsController)
            WebViewMessageActions.FULLSCREEN_RESTORE_WEBVIEW -> restoreWebView(message, nativeFunctionsController)
        }
    }

    open fun replaceWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // The sender is recorded so that a later handshake can report which component is shown
        // fullscreen.
        nativeFunctionsController.setShowingFullscreenSourceComponent(message.sender)
        nativeFunctionsController.moveToSuccessiveState()
        respond(true, message, nativeFunctionsController)
    }

    open fun moveWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // A missing parameter gives null, which means no scroll. A scroll keeps the horizontal
        // offset and goes only to the top.
        if (message.params.shouldScrollToTop() == true) {
            message.wrapper?.webView?.let { it.scrollTo(it.scrollX, 0) }
        }
        nativeFunctionsController.moveToSuccessiveState()
        respond(true, message, nativeFunctionsController)
    }

    open fun replaceOverlay(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        nativeFunctionsController.moveToSuccessiveState()
        respond(true, message, nativeFunctionsController)
    }

    /**
     * The source is cleared, and the fourth advance wraps from ReplacedOverlay back to Gone
     * through the modulo in moveToSuccessiveState.
     */
    open fun restoreWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        nativeFunctionsController.setShowingFullscreenSourceComponent(null)
        nativeFunctionsController.moveToSuccessiveState()
        respond(true, message, nativeFunctionsController)
    }

    /** Answers a step with its response action. */
    fun respond(success: Boolean, message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) =
        nativeFunctionsController.respond(message, "${message.action}Response", success)
}
