package com.selviren.mobile.sdk.core.payments.javascript

/**
 * Class encapsulating a web message received from the javascript bridge.
 */
data class Message(val action: String, val payload: Map<String, String> = mapOf())
