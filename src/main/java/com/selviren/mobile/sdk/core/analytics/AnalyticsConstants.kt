/*
 * Defines analytics key names and fixed values, plus readers that each pull one field from an
 * optional string map. Every reader returns the map's value for its own key, or NOT_AVAILABLE when
 * the map is null or lacks that key, so callers always get a non-null string. The keys double as
 * the field names under which values are stored and looked up.
 */
package com.selviren.mobile.sdk.core.analytics

/**
 * Define the product and target version for analytics
 */

const val PRODUCT_NAME: String = "klarna-mobile-sdk"
const val ANALYTICS_VERSION: String = "v1"
const val TEAM: String = "mobile-sdk"

const val SUB_PRODUCT_HYBRID: String = "hybrid"
const val SUB_PRODUCT_PAYMENTS: String = "payments"

/**
 * Dynamic Fields of analytics
 */

const val WEBVIEW_INSTANCE_ID: String = "webViewInstanceId"
const val WRAPPER_INSTANCE_ID: String = "wrapperInstanceId"
const val WRAPPER_VERSION: String = "wrapperVersion"

const val PAYMENT_AUTH_SESSION: String = "paymentAuthSession"
const val PAYMENT_METHOD_CATEGORY: String = "paymentMethodCategory"

const val ERROR_NAME: String = "errorName"
const val ERROR_DESCRIPTION: String = "errorDescription"


/**
 * Example: wrapperInstanceId(mapOf("wrapperVersion" to "1")) yields "not-available", because only
 * the wrapperInstanceId key is read; a value present but empty is returned as is.
 */
fun wrapperInstanceId(map: Map<String, String>?) = map?.get(WRAPPER_INSTANCE_ID) ?: NOT_AVAILABLE
fun webViewInstanceId(map: Map<String, String>?) = map?.get(WEBVIEW_INSTANCE_ID) ?: NOT_AVAILABLE
/**
 * Reads BRIDGE_VERSION, declared further down among the common fields; top-level constants may be
 * used before their declaration.
 */
fun bridgeVersion(map: Map<String, String>?) = map?.get(BRIDGE_VERSION) ?: NOT_AVAILABLE
fun paymentMethodCategory(map: Map<String, String>?) = map?.get(PAYMENT_METHOD_CATEGORY) ?: NOT_AVAILABLE
fun paymentAuthSession(map: Map<String, String>?) = map?.get(PAYMENT_AUTH_SESSION) ?: NOT_AVAILABLE
fun wrapperVersion(map: Map<String, String>?) = map?.get(WRAPPER_VERSION) ?: NOT_AVAILABLE
fun errorName(map: Map<String, String>?) = map?.get(ERROR_NAME) ?: NOT_AVAILABLE
fun errorDescription(map: Map<String, String>?) = map?.get(ERROR_DESCRIPTION) ?: NOT_AVAILABLE

/**
 * Common Analytics Fields
 */

const val WEBVIEW_TYPE_KEY: String = "webViewType"
/**
 * A value to pair with WEBVIEW_TYPE_KEY, not itself a key name.
 */
const val WEBVIEW_TYPE_VALUE: String = "webview"

const val SDK_PLATFORM_NAME = "sdkPlatformName"
const val SDK_PLATFORM_DEVICE = "sdkPlatformDevice"
const val SDK_PLATFORM_OS_VERSION = "sdkPlatformOsVersion"
const val IID: String = "iid"
const val BRIDGE_VERSION: String = "bridgeVersion"
const val TIMESTAMP: String = "timestamp"
/**
 * Fallback returned by each map reader above for a missing map or key.
 */
const val NOT_AVAILABLE: String = "not-available"

const val MERCHANT_APP_NAME: String = "merchantAppName"
const val MERCHANT_APP_BUILD_NUMBER: String = "merchantAppBuildNumber"
const val MERCHANT_APP_VERSION: String = "merchantAppVersion"
const val MERCHANT_APP_PACKAGE_NAME: String = "merchantAppPackageName"

const val SDK_NAME: String = "sdkName"
const val SDK_BUILD_NUMBER: String = "sdkBuildNumber"
const val SDK_VERSION: String = "sdkVersion"

/**
 * Unlike most neighbours, this is a value, not a key name.
 */
const val PLATFORM: String = "android"
const val SID: String = "sid"

// Message Fields

const val MSG_ACTION: String = "msgAction"
const val MSG_ID: String = "msgId"
const val MSG_PARAMS: String = "msgParams"
const val MSG_SENDER: String = "msgSender"

const val IS_AVAILABLE: String = "isAvailable"
