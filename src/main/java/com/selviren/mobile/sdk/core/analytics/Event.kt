/*
 * Holds one analytics event as an immutable record of strings: the event name, ids and timestamp,
 * then SDK, platform, host app, message, web view, wrapper, payment and error details.
 */
package com.selviren.mobile.sdk.core.analytics

/**
 * All 27 properties are non-null Strings with no defaults, so every caller must pass each value;
 * generated equality compares every field.
 */
data class Event(
    val eventName: String,
    val iid: String,
    val sid: String,
    val timestamp: String,
    val sdkName: String,
    val sdkVersion: String,
    val sdkBuildNumber: String,
    val sdkPlatformName: String,
    val sdkPlatformOsVersion: String,
    val sdkPlatformDevice: String,
    val merchantAppName: String,
    val merchantAppPackageName: String,
    val merchantAppVersion: String,
    val merchantAppBuildNumber: String,
    val msgAction: String,
    val msgSender: String,
    val msgParams: String,
    val msgId: String,
    val wrapperInstanceId: String,
    val webViewInstanceId: String,
    val webViewType: String,
    val bridgeVersion: String,
    val paymentMethodCategory: String,
    val paymentAuthSession: String,
    val wrapperVersion: String,
    val errorName: String,
    val errorDescription: String
)
