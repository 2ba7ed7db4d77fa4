/*
 * Both actions use an explicit intent for InternalBrowser, built from the controller's current
 * context. Show passes the url as an extra. Hide sends an empty url with CLEAR_TOP and SINGLE_TOP,
 * so a running browser receives the intent instead of a new one stacking up. Each action answers
 * with its own response action and whether startActivity succeeded.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.Intent
import com.selviren.mobile.sdk.core.analytics.AnalyticsEvents
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.url
import com.selviren.mobile.sdk.core.natives.InternalBrowser
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Opens a url in the [InternalBrowser], and closes it again: the browser is brought back above its
 * custom tab, and on its restart it finishes. Given no url, a browser that was not open closes at once.
 */
internal class InternalBrowserDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.SHOW_INTERNAL_BROWSER ||
        message.action == WebViewMessageActions.HIDE_INTERNAL_BROWSER

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val intent = Intent(nativeFunctionsController.context, InternalBrowser::class.java)
        if (message.action == WebViewMessageActions.SHOW_INTERNAL_BROWSER) {
            val url = message.params.url()
            // A null url short-circuits, so no activity starts and the page is told false.
            val success = url != null && nativeFunctionsController.startActivity(intent.putExtra("url", url))
            if (success) {
                // The analytics event is logged only after the browser was actually started.
                nativeFunctionsController.analyticsManager.logEvent(AnalyticsEvents.OPEN_INTERNAL_BROWSER, message)
            }
            nativeFunctionsController.respond(message, WebViewMessageActions.SHOW_INTERNAL_BROWSER_RESPONSE, success)
        } else {
            // CLEAR_TOP finishes whatever sits above an existing browser instance, and SINGLE_TOP
            // delivers the intent to that instance rather than creating another.
            intent.putExtra("url", "").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The result is false only if the explicit intent resolves to no activity.
            val success = nativeFunctionsController.startActivity(intent)
            nativeFunctionsController.respond(message, WebViewMessageActions.HIDE_INTERNAL_BROWSER_RESPONSE, success)
        }
    }
}
