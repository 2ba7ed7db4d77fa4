package com.selviren.mobile.sdk.core.log

/**
 * The forms called from inside a class: the receiver names the caller.
 */
internal fun Any.logd(message: String) = logd(this, message)

internal fun Any.logw(message: String) = logw(this, message)

internal fun Any.loge(message: String) = loge(this, message)
