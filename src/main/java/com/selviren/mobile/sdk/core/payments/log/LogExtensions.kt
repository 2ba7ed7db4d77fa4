package com.selviren.mobile.sdk.core.payments.log

// Logging is a no-op.
internal fun Any.logd(message: String) {
}

/**
 * Messages passed here are discarded, so logs cannot be relied on.
 */
internal fun Any.logw(message: String) {
}

internal fun Any.loge(message: String) {
}
