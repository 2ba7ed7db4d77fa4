package com.selviren.mobile.sdk.core.natives

import android.content.Context
import android.content.Intent
import com.selviren.mobile.sdk.core.analytics.AnalyticsEvents
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.log.logd
import com.selviren.mobile.sdk.core.log.logw
import com.selviren.mobile.sdk.core.webview.WebViewNativeHookListener
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.core.webview.createPayload
import java.net.URL

/**
 * Hands each message from a page to the registered delegate that handles its action, and sends
 * the delegates' replies back through the wrapper the message came from. It also holds where the
 * moving fullscreen stands: which page component is shown fullscreen, and at which step.
 */
internal class NativeFunctionsController(internal val analyticsManager: AnalyticsManager, internal var context: Context) :
    WebViewNativeHookListener {

    /** The steps of the moving fullscreen, in the order the page goes through them. */
    enum class MovingFullscreenState { Gone, ReplacedWebView, MovedWebView, ReplacedOverlay }

    private val delegates = mutableListOf<NativeFunctionsDelegate>()
    internal var returnURL: URL? = null
    internal var separateFullscreenWrapper: WebViewWrapper? = null
    internal var fullscreenSourceComponent: String? = null
        private set
    internal var movingFullscreenState = MovingFullscreenState.Gone
        private set

    fun registerDelegate(delegate: NativeFunctionsDelegate) {
        delegates.add(delegate)
    }

    override fun postMessage(message: WebViewMessage) {
        val delegate = delegates.firstOrNull { it.canHandleMessage(message) }
        if (delegate != null) {
            delegate.handleMessage(message, this)
        } else {
            logw("Unhandled message: ${message.action}")
            analyticsManager.logEvent(AnalyticsEvents.UNHANDLED_WEBVIEW_MESSAGE, message, message.wrapper?.createPayload())
        }
    }

    override fun addTarget(targetName: String) = logd("Target added: $targetName")

    override fun removeTarget(targetName: String) = logd("Target removed: $targetName")

    /** Replies to [message] with [action] and [params], addressed to the component that sent it. */
    fun sendResponse(message: WebViewMessage, action: String, params: Map<String, String>) {
        val wrapper = message.wrapper ?: return
        wrapper.sendMessage(WebViewMessage(action, "Native", message.sender, message.messageId, params, wrapper))
    }

    /** Replies to [message] with [action], telling whether it succeeded. */
    fun respond(message: WebViewMessage, action: String, success: Boolean) =
        sendResponse(message, action, mapOf("success" to success.toString()))

    /** Starts [intent] in a new task if an activity handles it; tells whether one did. */
    fun startActivity(intent: Intent): Boolean {
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    fun setShowingFullscreenSourceComponent(component: String?) {
        fullscreenSourceComponent = component
    }

    fun moveToSuccessiveState() {
        val states = MovingFullscreenState.values()
        movingFullscreenState = states[(movingFullscreenState.ordinal + 1) % states.size]
    }
}
