/*
 * Holds bridge event names as const strings that are inlined at compile time into each use, so
 * senders and comparisons share one spelling.
 */
package com.selviren.mobile.sdk.core.communication

internal object WebViewBridgeActions {
    const val SCRIPT_LOADED = "ScriptLoaded"
    const val ADDED_RECEIVER = "ReceiverAdded"
    const val REMOVED_RECEIVER = "ReceiverRemoved"
    const val ENDPOINTS_REPORTED = "EndpointsReported"
    const val POSTED_MESSAGE = "MessagePosted"
    const val MESSAGE_BRIDGE_WILL_START = "MessageBridgeWillStart"
    const val MESSAGE_BRIDGE_ALREADY_RUNNING = "MessageBridgeAlreadyRunning"
}
