package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.analytics.BRIDGE_VERSION
import com.selviren.mobile.sdk.core.analytics.NOT_AVAILABLE
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.webview.createPayload

/**
 * Answers the page's handshake: keeps the bridge version it gives, and tells it the ids of its
 * wrapper, the return URL and where the moving fullscreen stands, so a reloaded page can resume.
 */
internal class HandshakeDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.HANDSHAKE

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val wrapper = message.wrapper ?: return
        wrapper.bridgeVersion = message.params[BRIDGE_VERSION]
        val params = wrapper.createPayload() + mapOf(
            "returnUrl" to (nativeFunctionsController.returnURL?.toString() ?: NOT_AVAILABLE),
            "fullscreenState" to nativeFunctionsController.movingFullscreenState.name,
            "fullscreenSourceComponent" to (nativeFunctionsController.fullscreenSourceComponent ?: NOT_AVAILABLE)
        )
        nativeFunctionsController.sendResponse(message, WebViewMessageActions.HANDSHAKE_RESPONSE, params)
    }
}
