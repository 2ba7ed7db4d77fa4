/*
 * Typed accessors over a string parameter map: each reads one fixed key and returns null if it is
 * absent, otherwise the raw or parsed value.
 */
package com.selviren.mobile.sdk.core.communication

import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate

internal fun Map<String, String>.url(): String? = this["url"]

internal fun Map<String, String>.html(): String? = this["html"]

internal fun Map<String, String>.level(): String? = this["level"]

/**
 * toBoolean gives true only for "true" in any case; any other present value, such as "yes", gives
 * false.
 */
internal fun Map<String, String>.shouldLogToConsoleApp(): Boolean? = this["shouldLogToConsoleApp"]?.toBoolean()

internal fun Map<String, String>.message(): String? = this["message"]

/**
 * valueOf needs the exact constant name and throws IllegalArgumentException for any other string,
 * unlike the null-returning parsers here.
 */
internal fun Map<String, String>.type(): LoggingDelegate.LoggingType? = this["type"]?.let { LoggingDelegate.LoggingType.valueOf(it) }

internal fun Map<String, String>.shouldScrollToTop(): Boolean? = this["shouldScrollToTop"]?.toBoolean()

internal fun Map<String, String>.animated(): Boolean? = this["animated"]?.toBoolean()

internal fun Map<String, String>.key(): String? = this["key"]

internal fun Map<String, String>.value(): String? = this["value"]


internal fun Map<String, String>.placement(): String? = this["placement"]

/**
 * toFloatOrNull maps "120.5" to 120.5 but maps "abc" to null, the same result as a missing key.
 */
internal fun Map<String, String>.initialHeight(): Float? = this["initialHeight"]?.toFloatOrNull()

internal fun Map<String, String>.background(): String? = this["background"]

internal fun Map<String, String>.canScroll(): Boolean? = this["canScroll"]?.toBoolean()

internal fun Map<String, String>.canDismiss(): Boolean? = this["canDismiss"]?.toBoolean()

internal fun Map<String, String>.height(): Float? = this["height"]?.toFloatOrNull()
