/*
 * Typed readers over a message payload's string map, each looking up one fixed key and converting
 * its text; a missing key yields null unless a default is given.
 */
package com.selviren.mobile.sdk.core.javascript

import com.google.gson.Gson

internal fun Map<String, String>.finalizeRequired(): Boolean? {
    // toBoolean gives true only for "true" in any case, so any other text, such as "yes", reads as
    // false.
    return this["finalizeRequired"]?.toBoolean()
}

internal fun Map<String, String>.authorizationToken(): String? {
    // An empty token counts as absent, so both "" and a missing key give null.
    return this["authorizationToken"].takeIf { it?.isNotEmpty() ?: false }
}

internal fun Map<String, String>.approved(): Boolean? {
    return this["approved"]?.toBoolean()
}

internal fun Map<String, String>.showForm(): Boolean? {
    return this["showForm"]?.toBoolean()
}

internal fun Map<String, String>.invalidFields(): List<String>? {
    // The value must be a JSON string array such as ["a","b"], which Gson parses into a list.
    return this["invalidFields"]?.let { Gson().fromJson(it, Array<String>::class.java).toList() }
}

internal fun Map<String, String>.error(): String? {
    return this["error"]
}

internal fun Map<String, String>.errorMessage(): String? {
    return this["message"]
}

internal fun Map<String, String>.isFatal(): Boolean {
    // A missing isFatal defaults to true, so errors count as fatal unless the payload says
    // otherwise.
    return this["isFatal"]?.toBoolean() ?: true
}

internal fun Map<String, String>.action(): String? {
    return this["action"]
}

internal fun Map<String, String>.isPublic(): Boolean {
    // Unlike isFatal, a missing isPublic defaults to false.
    return this["isPublic"]?.toBoolean() ?: false
}
