package com.selviren.mobile.sdk.core.payments.javascript

import com.google.gson.Gson

/**
 * toBoolean gives true only for "true" in any letter case. Any other value gives false, and a
 * missing key gives null.
 */
internal fun Map<String, String>.finalizeRequired() = get("finalizeRequired")?.toBoolean()

/**
 * An empty token is returned as null, the same as a missing one.
 */
internal fun Map<String, String>.authorizationToken() = get("authorizationToken")?.takeIf { it.isNotEmpty() }

internal fun Map<String, String>.approved() = get("approved")?.toBoolean()

internal fun Map<String, String>.showForm() = get("showForm")?.toBoolean()

/**
 * Expects a JSON string array. For example, ["email","zip"] gives a two-item list, and malformed
 * JSON makes Gson throw.
 */
internal fun Map<String, String>.invalidFields() = get("invalidFields")?.let {
    Gson().fromJson(it, Array<String>::class.java).toList()
}

internal fun Map<String, String>.error() = get("error")

internal fun Map<String, String>.errorMessage() = get("message")

/**
 * Errors without the flag are treated as fatal.
 */
internal fun Map<String, String>.isFatal() = get("isFatal")?.toBoolean() ?: true

internal fun Map<String, String>.action() = get("action")

internal fun Map<String, String>.isPublic() = get("isPublic")?.toBoolean() ?: false

internal fun Map<String, String>.storeKey() = get("key")

internal fun Map<String, String>.storeValue() = get("value")
