/*
 * Reads typed fields from a message payload by fixed keys; each returns null when its key is
 * absent, unless a default is given.
 */
package com.selviren.mobile.sdk.core.payments.javascript

import com.google.gson.Gson

/**
 * toBoolean gives true only for "true" in any case; any other text gives false.
 */
internal val Map<String, String>.finalizeRequired get() = get("finalizeRequired")?.toBoolean()

/**
 * An empty token is returned as null, just as a missing one is.
 */
internal val Map<String, String>.authorizationToken get() = get("authorizationToken")?.takeIf { it.isNotEmpty() }

internal val Map<String, String>.approved get() = get("approved")?.toBoolean()

internal val Map<String, String>.showForm get() = get("showForm")?.toBoolean()

/**
 * Parses a JSON array string, so ["a","b"] becomes listOf("a", "b"); malformed JSON makes Gson
 * throw.
 */
internal val Map<String, String>.invalidFields get() = get("invalidFields")?.let {
    Gson().fromJson(it, Array<String>::class.java).toList()
}

internal val Map<String, String>.error get() = get("error")

internal val Map<String, String>.errorMessage get() = get("message")

/**
 * A payload without isFatal counts as fatal.
 */
internal val Map<String, String>.isFatal get() = get("isFatal")?.toBoolean() ?: true

internal val Map<String, String>.action get() = get("action")

internal val Map<String, String>.isPublic get() = get("isPublic")?.toBoolean() ?: false

internal val Map<String, String>.storeKey get() = get("key")

internal val Map<String, String>.storeValue get() = get("value")
