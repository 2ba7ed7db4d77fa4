package com.selviren.mobile.sdk.core.javascript

/**
 * Represents a message sent from the WebView.
 */
internal data class Message(val action: String, val payload: Map<String, String> = emptyMap())
