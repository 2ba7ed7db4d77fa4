/*
 * Acts on the single separate fullscreen web view that the controller holds. When none is set, the
 * action is logged and dropped without any answer. The load actions report a missing url or
 * missing html only to analytics. Show and hide answer the page. A height change resizes the view
 * and sends no answer.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.view.ViewGroup
import com.selviren.mobile.sdk.core.analytics.AnalyticsEvents
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.height
import com.selviren.mobile.sdk.core.communication.html
import com.selviren.mobile.sdk.core.communication.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Fills the separate fullscreen web view with a url or html, shows it over the screen of the web
 * view that asks, hides it, and follows its content's height.
 */
internal class SeparateFullscreenDelegate : NativeFunctionsDelegate {

    private val actions = setOf(
        WebViewMessageActions.FULLSCREEN_LOAD_URL,
        WebViewMessageActions.FULLSCREEN_LOAD_HTML,
        WebViewMessageActions.FULLSCREEN_SHOW,
        WebViewMessageActions.FULLSCREEN_HIDE,
        WebViewMessageActions.HEIGHT_CHANGED
    )

    override fun canHandleMessage(message: WebViewMessage) = message.action in actions

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val analyticsManager = nativeFunctionsController.analyticsManager
        // Show and hide get no answer here either, so the page hears nothing back.
        val fullscreen = nativeFunctionsController.separateFullscreenWrapper?.webView ?: run {
            analyticsManager.logEvent(AnalyticsEvents.MISSING_SEPARATE_FULLSCREEN_WRAPPER, message)
            return
        }
        when (message.action) {
            // loadUrl returns Unit, which is not null, so the elvis only logs when the url is
            // missing.
            WebViewMessageActions.FULLSCREEN_LOAD_URL -> message.params.url()?.let { fullscreen.loadUrl(it) }
                ?: analyticsManager.logEvent(AnalyticsEvents.FAILED_TO_LOAD_SEPARATE_FULLSCREEN_URL, message)
            WebViewMessageActions.FULLSCREEN_LOAD_HTML -> message.params.html()
                ?.let { fullscreen.loadDataWithBaseURL(null, it, "text/html", "utf-8", null) }
                ?: analyticsManager.logEvent(AnalyticsEvents.FAILED_TO_LOAD_SEPARATE_FULLSCREEN_HTML, message)
            WebViewMessageActions.FULLSCREEN_SHOW -> {
                // The fullscreen view is added to the root of the view tree that holds the asking
                // web view, over the rest of that screen.
                val root = message.wrapper?.webView?.rootView as? ViewGroup
                val success = when {
                    // A view that already has a parent cannot be added again; addView would throw,
                    // so this case is answered false.
                    fullscreen.parent != null -> {
                        analyticsManager.logEvent(AnalyticsEvents.TRYING_TO_SHOW_SEPARATE_FULLSCREEN_TWICE, message)
                        false
                    }
                    root == null -> {
                        analyticsManager.logEvent(AnalyticsEvents.FAILED_TO_SHOW_SEPARATE_FULLSCREEN, message)
                        false
                    }
                    else -> {
                        // The view fills the root. A later height change replaces only the height.
                        root.addView(fullscreen, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        true
                    }
                }
                nativeFunctionsController.respond(message, WebViewMessageActions.FULLSCREEN_SHOW_RESPONSE, success)
            }
            WebViewMessageActions.FULLSCREEN_HIDE -> {
                (fullscreen.parent as? ViewGroup)?.removeView(fullscreen)
                // Hide answers true even when the view was not shown.
                nativeFunctionsController.respond(message, WebViewMessageActions.FULLSCREEN_HIDE_RESPONSE, true)
            }
            WebViewMessageActions.HEIGHT_CHANGED -> {
                // Before the view is shown it may have no layout params, and then the height is
                // dropped.
                val height = message.params.height() ?: return
                val layoutParams = fullscreen.layoutParams ?: return
                // The page's height is scaled by the screen density into pixels and truncated, so
                // 300 at density 2.0 gives 600.
                layoutParams.height = (height * fullscreen.resources.displayMetrics.density).toInt()
                fullscreen.layoutParams = layoutParams
            }
        }
    }
}
