package com.selviren.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.io.presenter
import com.selviren.mobile.sdk.core.log.loge
import com.selviren.mobile.sdk.core.payments.util.StringEscapeUtils
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Joins a web view to the native side. The page calls the native hook added here with its JSON
 * messages, which are handed to [listener] on the main thread; replies are passed to the page's
 * receiveMessage function of the same name.
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class WebViewWrapper internal constructor(val webView: WebView, private val listener: WebViewNativeHookListener) {

    internal companion object {
        const val NATIVE_HOOK = "NativeHook"
    }

    val wrapperInstanceId: String = UUID.randomUUID().toString()
    val webViewInstanceId: String = Integer.toHexString(System.identityHashCode(webView))

    /** The bridge version the page gave in its handshake; null until then. */
    var bridgeVersion: String? = null
        internal set

    private val gson = Gson()

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, NATIVE_HOOK)
    }

    @JavascriptInterface
    fun postMessage(jsonMessage: String) {
        try {
            val message = gson.fromJson(jsonMessage, WebViewMessage::class.java)
            message.wrapper = this
            GlobalScope.launch(presenter) { listener.postMessage(message) }
        } catch (e: JsonParseException) {
            loge("Invalid message from the page: ${e.message}")
        }
    }

    @JavascriptInterface
    fun addTarget(targetName: String) {
        GlobalScope.launch(presenter) { listener.addTarget(targetName) }
    }

    @JavascriptInterface
    fun removeTarget(targetName: String) {
        GlobalScope.launch(presenter) { listener.removeTarget(targetName) }
    }

    internal fun sendMessage(message: WebViewMessage) {
        val json = StringEscapeUtils.escapeJavaStyleString(gson.toJson(message))
        webView.evaluateJavascript("window.$NATIVE_HOOK.receiveMessage('$json');", null)
    }
}
