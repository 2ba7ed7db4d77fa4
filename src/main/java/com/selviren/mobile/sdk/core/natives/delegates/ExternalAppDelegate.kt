/*
 * Handles two actions for a url taken from the message params. The test action only asks whether
 * some activity resolves a VIEW intent for that url. The open action tries to start that activity;
 * if none resolves and the url starts with BANKID, it starts the market page instead. Both actions
 * answer the page with a success flag. Analytics are logged only when an activity was actually
 * started.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.Intent
import android.net.Uri
import com.selviren.mobile.sdk.core.analytics.AnalyticsEvents
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.util.BANKID
import com.selviren.mobile.sdk.core.util.BANK_ID_PACKAGE_NAME

/**
 * Opens the app that handles a url, or tells whether one is installed. A BankID url with no app
 * to open it shows the app's page in the market instead.
 */
internal class ExternalAppDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.OPEN_EXTERNAL_APP ||
        message.action == WebViewMessageActions.TEST_EXTERNAL_APP

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // This is null when the params carry no url, and both actions then answer false.
        val url = message.params.url()
        val intent = url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        // The test path starts nothing, and a missing url reports not installed.
        if (message.action == WebViewMessageActions.TEST_EXTERNAL_APP) {
            val installed = intent?.resolveActivity(nativeFunctionsController.context.packageManager) != null
            nativeFunctionsController.respond(message, WebViewMessageActions.TEST_EXTERNAL_APP_RESPONSE, installed)
            return
        }
        val analyticsManager = nativeFunctionsController.analyticsManager
        // The order matters: the app itself is tried first, and the market fallback is reached
        // only after it fails. For example, a BankID url with no handler leads to the market
        // intent, and success is false only if the market cannot be opened either.
        val success = when {
            url == null || intent == null -> false
            nativeFunctionsController.startActivity(intent) -> {
                analyticsManager.logEvent(AnalyticsEvents.OPEN_EXTERNAL_APP, message)
                true
            }
            url.startsWith(BANKID) -> {
                val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$BANK_ID_PACKAGE_NAME"))
                nativeFunctionsController.startActivity(market).also {
                    if (it) analyticsManager.logEvent(AnalyticsEvents.SHOW_MARKET_PAGE_FOR_EXTERNAL_APP, message)
                }
            }
            else -> false
        }
        // An answer is sent on every open path, including a missing url.
        nativeFunctionsController.respond(message, WebViewMessageActions.OPEN_EXTERNAL_APP_RESPONSE, success)
    }
}
