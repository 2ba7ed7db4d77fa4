/*
 * Handles OPEN_EXTERNAL_BROWSER by starting a VIEW intent for the message's url. The page gets no
 * answer; a failure only writes a warning.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.Intent
import android.net.Uri
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.url
import com.selviren.mobile.sdk.core.log.logw
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Opens a url in the device's browser.
 */
internal class ExternalBrowserDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.OPEN_EXTERNAL_BROWSER

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val url = message.params.url()
        // A missing url short-circuits before any intent is built, so the warning covers both a
        // missing url, printed as null, and a url with no activity to open it.
        if (url == null || !nativeFunctionsController.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            logw("No browser opened $url")
        }
    }
}
