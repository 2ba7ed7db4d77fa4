package com.selviren.mobile.sdk.core.webview

fun WebViewWrapper.createPayload(): Map<String, String> {
    val wrapperInstanceId = wrapperInstanceId
    val webViewInstanceId = webViewInstanceId
    // A null bridge version becomes "not-available", so every map value stays a non-null String.
    val bridgeVersion = bridgeVersion ?: "not-available"

    return mapOf(
        "wrapperInstanceId" to wrapperInstanceId,
        "webViewInstanceId" to webViewInstanceId,
        "bridgeVersion" to bridgeVersion
    )
}
