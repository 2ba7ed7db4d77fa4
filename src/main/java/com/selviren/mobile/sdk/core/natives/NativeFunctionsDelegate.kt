package com.selviren.mobile.sdk.core.natives

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * Handles the page's messages for some actions.
 */
internal interface NativeFunctionsDelegate {

    fun canHandleMessage(message: WebViewMessage): Boolean

    fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController)
}
