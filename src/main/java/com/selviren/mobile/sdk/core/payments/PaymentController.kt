/*
 * Connects a PaymentView to a JavaScript wrapper page hosted in a WebView. Public actions (load,
 * authorize, reauthorize, finalize) become Message objects pushed into the page, and replies
 * posted back through the "JSBridge" interface are parsed and dispatched by action to the
 * registered callbacks. Startup runs in a fixed order: initialize loads the wrapper file,
 * handlerLoadedResponse sets isWrapperLoaded and sends a handshake with persisted data, and
 * handshakeResponse sends initialize with the stored token and return URL. Public actions called
 * before the wrapper has loaded are not sent; they are only reported as internal errors. The
 * WebView can move between the PaymentView and a fullscreen dialog, with screenshot views standing
 * in during each move. Navigation from the page is intercepted and sent to a Custom Tab or to an
 * external app.
 */
package com.selviren.mobile.sdk.core.payments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.annotation.AnyThread
import android.support.annotation.MainThread
import android.support.customtabs.CustomTabsIntent
import android.util.Base64
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.selviren.mobile.sdk.core.SDKComponent
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.log.loge
import com.selviren.mobile.sdk.core.log.logw
import com.selviren.mobile.sdk.core.natives.persistence.KeyValueStore
import com.selviren.mobile.sdk.core.natives.persistence.SharedPrefsKeyValueStore
import com.selviren.mobile.sdk.core.payments.io.WrapperManager
import com.selviren.mobile.sdk.core.payments.javascript.Message
import com.selviren.mobile.sdk.core.payments.javascript.MessageReceiver
import com.selviren.mobile.sdk.core.payments.javascript.action
import com.selviren.mobile.sdk.core.payments.javascript.approved
import com.selviren.mobile.sdk.core.payments.javascript.authorizationToken
import com.selviren.mobile.sdk.core.payments.javascript.error
import com.selviren.mobile.sdk.core.payments.javascript.errorMessage
import com.selviren.mobile.sdk.core.payments.javascript.finalizeRequired
import com.selviren.mobile.sdk.core.payments.javascript.invalidFields
import com.selviren.mobile.sdk.core.payments.javascript.isFatal
import com.selviren.mobile.sdk.core.payments.javascript.isPublic
import com.selviren.mobile.sdk.core.payments.javascript.showForm
import com.selviren.mobile.sdk.core.payments.javascript.storeKey
import com.selviren.mobile.sdk.core.payments.javascript.storeValue
import com.selviren.mobile.sdk.core.payments.log.logd
import com.selviren.mobile.sdk.core.payments.util.StringEscapeUtils
import com.selviren.mobile.sdk.core.payments.widget.PaymentWebView
import com.selviren.mobile.sdk.core.payments.widget.ScreenshotView
import com.selviren.mobile.sdk.payments.KlarnaPaymentError
import com.selviren.mobile.sdk.payments.KlarnaPaymentViewCallBack
import com.selviren.mobile.sdk.payments.PaymentView

import java.net.URISyntaxException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Processes the javascript messages and forwards them to the caller
 */
@SuppressLint("AddJavascriptInterface")
internal class PaymentController(
    private val paymentView: PaymentView,
    internal val analyticsManager: AnalyticsManager,
    internal val webView: WebView = PaymentWebView(paymentView.context)
) {

    /**
     * Map keys used in payloads sent to the wrapper.
     */
    companion object {
        private const val RETURN_URL = "returnUrl"
        private const val CLIENT_TOKEN = "clientToken"
        private const val PERSISTED_DATA = "persistedData"
    }

    /**
     * Holds the WebView while the fullscreen overlay is shown. It is created on
     * fullscreenShowOverlayResponse and cleared on fullscreenHideOverlayResponse, so it is null
     * whenever no overlay is open.
     */
    private var fullscreenDialog: Dialog? = null
    /**
     * Assigned only in initialize and read only when handshakeResponse arrives, so initialize must
     * run before the wrapper completes its handshake.
     */
    private lateinit var initializationPayload: Map<String, String>
    /**
     * Set to true by handlerLoadedResponse and never reset in this class; it gates every outgoing
     * action, including the initialize sent after the handshake.
     */
    private var isWrapperLoaded = false
    /**
     * Set by loadResponse whether or not the form is shown.
     */
    private var loaded = false
    internal val gson: Gson by lazy {
        Gson().newBuilder().disableHtmlEscaping().create()
    }

    /**
     * One handler instance serves both directions: it is registered as the JavaScript interface
     * and is also used to send messages into the page.
     */
    private val messageHandler = UIMessageHandler()
    private var sdkKeyValueRepository: KeyValueStore =
        SharedPrefsKeyValueStore(SharedPrefsKeyValueStore.Mode.SDK, paymentView.context)
    /**
     * Receives every storeKeyValueResponse write, and its full contents are replayed to the
     * wrapper in the handshake.
     */
    private var kpKeyValueRepository: KeyValueStore =
        SharedPrefsKeyValueStore(SharedPrefsKeyValueStore.Mode.KP, paymentView.context)

    /**
     * add, remove and the emptiness check all lock on the list itself.
     */
    private val callbacks: MutableList<KlarnaPaymentViewCallBack> by lazy { mutableListOf<KlarnaPaymentViewCallBack>() }
    /**
     * Turns false the first time any incoming message carries showForm=false. Nothing in this
     * class sets it back to true.
     */
    var isAvailable = true
        private set

    /**
     * Registering the bridge under "JSBridge" lets page scripts call JSBridge.postMessage. The
     * client is installed here, before any URL is loaded, so every navigation from the page passes
     * through it.
     */
    init {
        webView.addJavascriptInterface(messageHandler, "JSBridge")
        webView.webViewClient = CustomTabsWebViewClient()
        analyticsManager.logEvent("paymentsControllerInit")
    }

    fun isLoaded() = loaded

    /**
     * Reports whether at least one callback is registered, checked under the same lock that add
     * and remove use.
     */
    fun haveCallbacks(): Boolean {
        synchronized(callbacks) {
            return callbacks.isNotEmpty()
        }
    }

    /**
     * Adding an instance that is already registered does nothing, so each callback receives each
     * event at most once.
     */
    fun addCallback(c: KlarnaPaymentViewCallBack) {
        synchronized(callbacks) {
            if (!callbacks.contains(c)) {
                callbacks.add(c)
            }
        }
    }

    fun removeCallback(c: KlarnaPaymentViewCallBack) {
        synchronized(callbacks) {
            callbacks.remove(c)
        }
    }

    /**
     * Loads the wrapper only while originalUrl is null, meaning nothing has been loaded yet. A
     * second call is ignored, and the token and return URL from the first call stay in the
     * payload.
     */
    fun initialize(clientToken: String, returnURL: String) {
        if (webView.originalUrl == null) {
            initializationPayload = mapOf(CLIENT_TOKEN to clientToken, RETURN_URL to returnURL)
            webView.loadUrl("file:///" + WrapperManager.path(paymentView.context))
        }
    }

    /**
     * Like the other public actions, this is forwarded only after handlerLoadedResponse; otherwise
     * nothing is sent and an internal error is logged.
     */
    fun load(sessionData: String?) {
        if (isWrapperLoaded) {
            messageHandler.sendMessage(Message("load", defaultPayload(sessionData)))
        } else {
            reportActionCalledBeforeWrapperResourceLoaded("load")
        }
    }

    /**
     * The payload is a string map, so the flag travels as "true" or "false".
     */
    fun authorize(autoFinalize: Boolean, sessionData: String?) {
        if (isWrapperLoaded) {
            val payload = defaultPayload(sessionData)
            payload["autoFinalize"] = autoFinalize.toString()
            messageHandler.sendMessage(Message("authorize", payload))
        } else {
            reportActionCalledBeforeWrapperResourceLoaded("authorize")
        }
    }

    fun reauthorize(sessionData: String?) {
        if (isWrapperLoaded) {
            messageHandler.sendMessage(Message("reauthorize", defaultPayload(sessionData)))
        } else {
            reportActionCalledBeforeWrapperResourceLoaded("reauthorize")
        }
    }

    fun finalize(sessionData: String?) {
        if (isWrapperLoaded) {
            messageHandler.sendMessage(Message("finalize", defaultPayload(sessionData)))
        } else {
            reportActionCalledBeforeWrapperResourceLoaded("finalize")
        }
    }

    /**
     * The showForm check runs before the action dispatch and applies to any message that carries
     * the field. For example, an authorizeResponse with showForm=false clears isAvailable, logs
     * the availability event and then hides the view.
     */
    @MainThread
    internal fun onReceivedMessage(message: Message) {
        message.payload.showForm?.let { showForm ->
            if (!showForm) {
                isAvailable = false
            }
            val eventData = listOf(
                "isAvailable" to showForm.toString(),
                "paymentMethodCategory" to (paymentView.category ?: "not-available")
            )
            analyticsManager.logEvent(
                "paymentViewIsAvailableChanged",
                eventData = eventData
            )
        }
        when (message.action) {
            "initializeResponse" ->
                for (callback in callbacks) {
                    callback.onInitialized(paymentView)
                }
            "handshakeResponse" -> {
                // The wrapper has acknowledged the handshake, so the token and return URL captured
                // by initialize are sent now.
                if (isWrapperLoaded) {
                    messageHandler.sendMessage(Message("initialize", initializationPayload))
                } else {
                    reportActionCalledBeforeWrapperResourceLoaded("initialize")
                }
            }
            "loadResponse" -> {
                // The WebView is attached only when it has no parent, so repeated loadResponse
                // messages do not add it twice. Callbacks are notified only when showForm is true.
                loaded = true
                val showForm = message.payload.showForm
                if (showForm == true) {
                    if (webView.parent == null) {
                        val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        paymentView.addView(webView, params)
                    }
                    for (callback in callbacks) {
                        callback.onLoaded(paymentView)
                    }
                }
            }
            "authorizeResponse" -> {
                // approved and showForm must be present in this reply, while finalizeRequired and
                // the token are passed on to callbacks even when null.
                val approved = message.payload.approved!!
                val showForm = message.payload.showForm!!
                val finalizeRequired = message.payload.finalizeRequired
                val authToken = message.payload.authorizationToken
                if (!showForm) {
                    // INVISIBLE hides the form but keeps its layout space, unlike GONE.
                    webView.visibility = View.INVISIBLE
                }
                for (callback in callbacks) {
                    callback.onAuthorized(paymentView, approved, authToken, finalizeRequired)
                }
            }
            "reauthorizeResponse" -> {
                val approved = message.payload.approved!!
                val authorizationToken = message.payload.authorizationToken
                val showForm = message.payload.showForm!!
                if (!showForm) {
                    webView.visibility = View.INVISIBLE
                }
                for (callback in callbacks) {
                    callback.onReauthorized(paymentView, approved, authorizationToken)
                }
            }
            "finalizedResponse" -> {
                val approved = message.payload.approved!!
                val authorizationToken = message.payload.authorizationToken
                val showForm = message.payload.showForm!!
                if (!showForm) {
                    webView.visibility = View.INVISIBLE
                }
                for (callback in callbacks) {
                    callback.onFinalized(paymentView, approved, authorizationToken)
                }
            }
            "errorResponse" -> {
                // A missing error name or message is thrown as a JsonSyntaxException here, so both
                // cases end in the same analytics report as a malformed payload.
                try {
                    val errorName = message.payload.error ?: throw JsonSyntaxException("error is missing")
                    val errorMessage = message.payload.errorMessage ?: throw JsonSyntaxException("message is missing")
                    val isPublic = message.payload.isPublic
                    val action = message.payload.action
                    val invalidFields = message.payload.invalidFields
                    val isFatal = message.payload.isFatal
                    // Only errors marked public reach callbacks; the others are written to the
                    // warning log.
                    if (isPublic) {
                        val error = KlarnaPaymentError(
                            errorName,
                            errorMessage,
                            isFatal,
                            action,
                            invalidFields
                        )
                        for (callback in callbacks) {
                            callback.onErrorOccurred(paymentView, error)
                        }
                    } else {
                        logw("${message.payload}")
                    }
                } catch (e: JsonSyntaxException) {
                    val errorPayload = analyticsManager.createErrorPayload("paymentsSdkFailedToConvertJSErrorIntoJsonObject", "Payments SDK failed to convert JS error into JSON object, error: ${e.message}")
                    analyticsManager.logInternalError(errorPayload)
                }
            }
            "storeKeyValueResponse" -> {
                // Both key and value must be present. The stored pair becomes part of the
                // persisted data sent in every later handshake.
                val key = message.payload.storeKey!!
                val value = message.payload.storeValue!!
                // Save value
                kpKeyValueRepository.put(key, value, false)
            }
            "handlerLoadedResponse" -> {
                isWrapperLoaded = true
                // An empty store serializes to "{}", which is sent as an empty string. Otherwise
                // the JSON, for example {"k":"v"}, is UTF-8 encoded and Base64-encoded without
                // line breaks.
                val data = gson.toJson(kpKeyValueRepository.getAllValues())
                val persistedData =
                    if (data != "{}") Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP) else ""
                messageHandler.sendMessage(
                    Message(
                        "handshake",
                        mapOf(PERSISTED_DATA to persistedData)
                    )
                )
            }
            "logResponse" -> {
                logd("${message.payload}")
            }
            "heightChangedResponse" -> {
                // Asks the layout to measure again so the PaymentView picks up the content's new
                // height.
                webView.requestLayout()
            }
            "fullscreenShowOverlayResponse" -> {
                // Creating the dialog moves the WebView out of the PaymentView. The wrapper is
                // then told the overlay is shown so it can continue the fullscreen sequence.
                fullscreenDialog = createFullscreenDialog()
                fullscreenDialog?.show()
                messageHandler.sendMessage(Message("fullscreenShowedOverlay"))
            }
            "fullscreenReplaceViewResponse" -> {
                // Places a screenshot of the WebView in the PaymentView, where it stands in for
                // the form after the WebView has moved into the dialog.
                val screenshotView = ScreenshotView(paymentView.context, webView)
                paymentView.addView(screenshotView)
                messageHandler.sendMessage(Message("fullscreenReplacedView"))
            }
            "fullscreenReplaceOverlayResponse" -> {
                // create a screenshot
                fullscreenDialog?.let {
                    // Covers the dialog with a screenshot so the overlay keeps showing content
                    // while the WebView is taken out of it.
                    val screenshotView = ScreenshotView(paymentView.context, webView)
                    it.addContentView(
                        screenshotView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
                // The WebView may sit in the dialog or elsewhere. It has to be detached before it
                // can be added to the PaymentView, because a view can have only one parent.
                val parent = webView.parent as ViewGroup?
                parent?.removeView(webView)
                // Attach webview again
                val screenshotView = paymentView.getChildAt(0)
                // The first child's height is read before removeAllViews. That child is normally
                // the screenshot added on fullscreenReplaceViewResponse. Reusing its height lets
                // the reattached WebView keep the size the screenshot occupied.
                val previousHeight = screenshotView?.height
                paymentView.removeAllViews()
                paymentView.addView(webView)
                val layoutParams = webView.layoutParams
                // The height is copied only when both values exist; otherwise the params are
                // reassigned unchanged.
                if (layoutParams != null && previousHeight != null) {
                    layoutParams.height = previousHeight
                }
                webView.layoutParams = layoutParams
                messageHandler.sendMessage(Message("fullscreenReplacedOverlay"))
            }
            "fullscreenHideOverlayResponse" -> {
                // Dismissing the dialog and dropping the reference means the next show request
                // builds a new dialog.
                fullscreenDialog?.dismiss()
                fullscreenDialog = null
                messageHandler.sendMessage(Message("fullscreenHidOverlay"))
            }
            else -> {
                // Unknown actions are logged locally and reported to analytics; they reach no
                // callback.
                logw("Message was not handled: $message")
                val errorPayload = analyticsManager.createErrorPayload("paymentsSdkReceivedInvalidActionMessageFromWrapper", "Payment SDK received invalid message action: ${message.action}")
                analyticsManager.logInternalError(errorPayload)
            }
        }
    }

    /**
     * Builds the fullscreen dialog. It cannot be cancelled by back press or outside touch, so only
     * fullscreenHideOverlayResponse closes it. The WebView is removed from the PaymentView first,
     * because setContentView needs a view without a parent.
     */
    private fun createFullscreenDialog(): Dialog {
        val dialog =
            Dialog(paymentView.context, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        paymentView.removeView(webView)
        dialog.setContentView(webView)
        val params = dialog.window?.attributes
        params?.gravity = Gravity.CENTER
        // Clearing FLAG_DIM_BEHIND by AND-ing with its inverse leaves the screen behind the dialog
        // undimmed and keeps every other flag unchanged.
        params?.let { it.flags = it.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv() }
        dialog.window?.attributes = params
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return dialog
    }

    /**
     * Requires paymentView.category to be set. Session data is Base64-encoded without wrapping, so
     * "abc" becomes "YWJj", and a null sessionData leaves the key out. The map is mutable so
     * authorize can add its own entry.
     */
    private fun defaultPayload(sessionData: String?): MutableMap<String, String> {
        val payload = mutableMapOf<String, String>()
        payload["paymentMethodCategory"] = paymentView.category!!
        if (sessionData != null) {
            payload["sessionData"] = Base64.encodeToString(sessionData.toByteArray(), Base64.NO_WRAP)
        }
        return payload
    }

    inner class UIMessageHandler : MessageReceiver {

        /**
         * The WebView calls this on a background thread. Parsing runs on IO, and then dispatch
         * returns to the main thread, as onReceivedMessage needs.
         */
        @JavascriptInterface
        override fun postMessage(jsonMessage: String) {
            logd("Received: $jsonMessage")
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    try {
                        val message = withContext(Dispatchers.IO) {
                            gson.fromJson(jsonMessage, Message::class.java)
                        }
                        // The analytics event is logged before dispatch, so it is recorded even if
                        // the handler fails afterwards.
                        sendAnalyticsEvent(message, SDKComponent.WebView)
                        onReceivedMessage(message)
                    } catch (e: JsonSyntaxException) {
                        loge("Failed to deserialize message: ${e.message}")
                        val eventData =
                            mapOf(
                                "errorName" to "paymentsSdkFailedToParseMessageFromWrapper",
                                "errorDescription" to "Payment SDK failed to parse message from wrapper, error: " + e.message
                            )
                        analyticsManager.logEvent("internalError", null, eventData)
                    }
                }
            }
        }

        /**
         * Analytics run on the caller's thread, while serialization and evaluation run on the main
         * thread, where WebView calls must happen.
         */
        @AnyThread
        fun sendMessage(message: Message) {
            sendAnalyticsEvent(message, SDKComponent.Native)
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    try {
                        val string = gson.toJson(message)
                        // Escaping the JSON lets it sit inside the single-quoted JavaScript string
                        // literal below without breaking it.
                        val escapedMessage =
                            StringEscapeUtils.escapeJavaStyleString(string)
                        logd("Sending: $escapedMessage")
                        val jsCode =
                            "javascript:(function(){ window.handler.receiveMessage('$escapedMessage');})();"
                        // evaluateJavascript exists from KITKAT on; older versions run the code
                        // through a javascript: URL and get no result.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(
                                jsCode,
                                object : ValueCallback<String?> {
                                    override fun onReceiveValue(s: String?) {
                                        // receiveMessage is wrapped in a function that returns
                                        // nothing, so a normal result is the string "null". Any
                                        // other value is reported as a failed send.
                                        if (s != "null") {
                                            val errorPayload = analyticsManager.createErrorPayload("paymentsSdkFailedToSendMessageToWrapper", "Received \"$s\" when trying to send message: $message")
                                            analyticsManager.logInternalError(errorPayload)
                                        }
                                    }
                                }
                            )
                        } else {
                            webView.loadUrl(jsCode)
                        }
                    } catch (jsonIOException: JsonIOException) {
                        val errorPayload = analyticsManager.createErrorPayload("paymentsSdkFailedToConvertJSMessageIntoJsonData", "Errpr: ${jsonIOException.message}, message: $message")
                        analyticsManager.logInternalError(errorPayload)
                    }
                }
            }
        }
    }

    /**
     * Handles non-web URLs in order: launch a matching app, load an http(s) fallback URL in the
     * WebView, then open a store page. It returns true on the first success. When all steps fail
     * or an exception is caught, it logs the failure and returns false.
     */
    private fun handleOtherUrlSchema(url: String?): Boolean {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the component and selector means the parsed URL cannot name a target
            // directly. Resolution goes through normal intent matching, limited to BROWSABLE
            // activities.
            intent.component = null
            intent.selector = null
            val packageManager = paymentView.context.packageManager
            // Try to open as an intent
            if (intent.resolveActivity(packageManager) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                paymentView.context.startActivity(intent)
                analyticsManager.logEvent("openExternalApp", eventData = listOf("openedUrl" to (url ?: "not-available")))
                return true
            }

            // Try to load fallback URL, if it is a web address
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            // Only network URLs are accepted as a fallback, and the fallback loads inside the
            // WebView rather than in a Custom Tab.
            if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
                webView.loadUrl(fallbackUrl)
                analyticsManager.logEvent("openBrowserFallbackUrl", eventData = listOf("openedUrl" to (url ?: "not-available")))
                return true
            }

            // Try to open app in market place
            if (intent.getPackage() != null || url != null && url.contains("bankid://")) {
                if (openGooglePlayMarket(intent, packageManager, url)) return true
            }
        } catch (e: ActivityNotFoundException) {
            val errorPayload = analyticsManager.createErrorPayload("paymentsSdkExternalActivityNotFound", "ActivityNotFoundException was thrown when trying to resolve $url in fullscreen load url")
            analyticsManager.logInternalError(errorPayload)
        } catch (e: URISyntaxException) {
            val errorPayload = analyticsManager.createErrorPayload("paymentsSdkUriSyntaxException", "URISyntaxException was thrown when trying to resolve $url in fullscreen load url")
            analyticsManager.logInternalError(errorPayload)
        }
        // Reached after any caught exception or when no step succeeded. Returning false lets the
        // WebView handle the URL itself.
        val errorPayload = analyticsManager.createErrorPayload("paymentsSdkFailedToResolveFullscreenUrl", "Failed to resolve $url when overriding fullscreen url loading")
        analyticsManager.logInternalError(errorPayload)
        return false
    }

    private fun openGooglePlayMarket(
        intent: Intent,
        packageManager: PackageManager,
        url: String?
    ): Boolean {
        val packageName = if (url != null && url.contains("bankid://")) {
            "com.bankid.bus"
        } else {
            intent.getPackage()
        }
        val marketIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (marketIntent.resolveActivity(packageManager) != null) {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            paymentView.context.startActivity(marketIntent)
            analyticsManager.logEvent("showMarketPageForExternalApp", eventData = listOf("openedUrl" to (url ?: "not-available")))
            return true
        }
        return false
    }

    /**
     * Routes navigation from the page away from the WebView whenever possible.
     */
    private inner class CustomTabsWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // contains() matches the scheme anywhere in the string. Only URLs that
            // Patterns.WEB_URL matches in full are opened in a Custom Tab; any other http(s) URL
            // falls through with false, so the WebView loads it.
            if (url != null && (url.contains("http://") || url.contains("https://"))) {
                // Open web urls in a custom tab if they are valid
                val pattern = Patterns.WEB_URL
                val matcher = pattern.matcher(url)
                if (matcher.matches()) {
                    val customTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
                    customTabsIntent.launchUrl(paymentView.context, Uri.parse(url))
                    analyticsManager.logEvent("openInternalBrowser", eventData = listOf("openedUrl" to url))
                    return true
                } else {
                    val errorPayload = analyticsManager.createErrorPayload("failedToVerifyUrlForInternalBrowser", "Failed to verify the provided url with Patterns.WEB_URL.matcher(), url: $url")
                    analyticsManager.logInternalError(errorPayload)
                }
                return false
            }
            return handleOtherUrlSchema(url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Load errors are only logged as a failed wrapper bootstrap; there is no retry.
            super.onReceivedError(view, request, error)
            val eventData =
                mapOf(
                    "errorName" to "paymentsSdkFailedToBootstrapWrapper",
                    "errorDescription" to "Un-recoverable error bootstrapping web view for: " + paymentView.category + ", message: " + error + " for request " + request
                )
            analyticsManager.logEvent("internalError", null, eventData)
        }
    }

    /**
     * Builds the event name from the direction and the capitalized action. An incoming
     * "loadResponse" becomes "paymentsMessageToNativeLoadResponse", and an outgoing "load" becomes
     * "paymentsMessageToWrapperLoad".
     */
    private fun sendAnalyticsEvent(message: Message, senderComponent: SDKComponent) {
        val eventName = when (senderComponent) {
            SDKComponent.WebView -> {
                "paymentsMessageToNative"
            }
            SDKComponent.Native -> {
                "paymentsMessageToWrapper"
            }
        }
        val webViewMessage = WebViewMessage(
            action = message.action,
            category = "not-available",
            webViewId = "not-available",
            sdkId = "not-available",
            payload = message.payload
        )
        val eventNameWithAction = "$eventName${message.action.capitalize()}"
        analyticsManager.logEventWithWebViewMessage(eventNameWithAction, webViewMessage)
    }

    /**
     * Reports a public action, or the initialize step, that was requested before
     * handlerLoadedResponse arrived. The action is not queued or retried.
     */
    private fun reportActionCalledBeforeWrapperResourceLoaded(actionName: String) {
        val errorPayload = analyticsManager.createErrorPayload("paymentsSdkTryingToPerformActionBeforeWrapperIsLoaded", "Trying to perform action $actionName before wrapper is loaded")
        analyticsManager.logInternalError(errorPayload)
    }
}
