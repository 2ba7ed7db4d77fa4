package com.selviren.mobile.sdk.core.natives.delegates

import android.util.Log
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.message
import com.selviren.mobile.sdk.core.communication.shouldLogToConsoleApp
import com.selviren.mobile.sdk.core.communication.type
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Lets the page switch the SDK's log on and off, and write its own messages to it.
 */
internal class LoggingDelegate : NativeFunctionsDelegate {

    /** The levels a page's message is logged at, by the names the page gives. */
    enum class LoggingType(val priority: Int) {
        Debug(Log.DEBUG),
        Warning(Log.WARN),
        Error(Log.ERROR)
    }

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.TOGGLE_LOGGING ||
        message.action == WebViewMessageActions.LOG_MESSAGE

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        if (message.action == WebViewMessageActions.TOGGLE_LOGGING) {
            message.params.shouldLogToConsoleApp()?.let { Logger.enabled = it }
        } else {
            val type = message.params.type() ?: LoggingType.Debug
            Logger.write(type.priority, this, message.params.message() ?: "")
        }
    }
}
