package com.selviren.mobile.sdk.core.log

import android.util.Log

/**
 * Writes the SDK's messages to the Android log, tagged with the simple class name of the caller.
 * The hybrid page can switch this off and on again with toggleLogging.
 */
object Logger {

    @Volatile
    var enabled = true

    fun debugMessage(from: Any, message: String) = write(Log.DEBUG, from, message)

    internal fun write(priority: Int, from: Any, message: String) {
        if (enabled) {
            Log.println(priority, from.javaClass.simpleName, message)
        }
    }
}

internal fun logd(from: Any, message: String) = Logger.write(Log.DEBUG, from, message)

internal fun logw(from: Any, message: String) = Logger.write(Log.WARN, from, message)

internal fun loge(from: Any, message: String) = Logger.write(Log.ERROR, from, message)
