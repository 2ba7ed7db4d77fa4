/*
 * Builds a fixed three-entry string map from a WebViewWrapper's ids and bridge version.
 */
package com.selviren.mobile.sdk.core.webview

fun WebViewWrapper.createPayload(): Map<String, String> {
    // A null bridgeVersion becomes "not-available", so every value in the map is non-null.
    return mapOf(
        "wrapperInstanceId" to wrapperInstanceId,
        "webViewInstanceId" to webViewInstanceId,
        "bridgeVersion" to (bridgeVersion ?: "not-available")
    )
}
