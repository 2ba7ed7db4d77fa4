package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Gives the page's web view the focus, so that the merchant's scrolling layout brings it into view.
 */
internal class FocusScrollingDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.FOCUS_SCROLL

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        message.wrapper?.webView?.requestFocus()
    }
}
