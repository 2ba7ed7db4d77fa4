package com.selviren.mobile.sdk.core.communication

import com.selviren.mobile.sdk.core.webview.WebViewWrapper

/**
 * A message between native code and a page's native hook: the action to take, the page component
 * that sent it and the one that receives it, its id and its parameters. [wrapper] is the web view
 * wrapper the message came through, which carries the reply; it is never sent to a page.
 */
internal class WebViewMessage(
    val action: String,
    val sender: String,
    val receiver: String,
    val messageId: String,
    val params: Map<String, String>,
    @Transient var wrapper: WebViewWrapper?
) {
    /**
     * The form the payments controller logs a wrapper message in: its category, web view id and
     * SDK id stand as sender, receiver and message id.
     */
    constructor(action: String, category: String, webViewId: String, sdkId: String, payload: Map<String, String>) :
        this(action, category, webViewId, sdkId, payload, null)
}
