/*
 * Turns an event name, plus an optional page message and wrapper payload, into one Event that
 * carries device, app, session and message fields, and submits it to the dispatcher together with
 * any extra key/value pairs. Construction reads the endpoints asset and sets the dispatcher's root
 * url before any event can be logged. The device and app values are read once, when the manager is
 * built. The timestamp, OS release and model are read again on each call. The wrapper, bridge,
 * payment and error fields are derived from the payload that is passed in.
 */
package com.selviren.mobile.sdk.core.analytics

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.webview.Endpoints
import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Builds analytics events from what the SDK knows at the time and hands them to the dispatcher.
 * The dispatcher sends to the production analytics endpoint of the shipped endpoints.json.
 */
class AnalyticsManager(private val context: Context, internal val dispatcher: Dispatcher, private val sdkName: String) {

    companion object {
        /**
         * Opened from the app's assets by the init block, so a missing file makes the constructor
         * throw.
         */
        private const val ENDPOINTS_FILE = "endpoints.json"

        /** One id for every event of this process. */
        private val sessionId = UUID.randomUUID().toString()
    }

    /** What an event tells of this device and app, which stays the same while the app runs. */
    private val installationId = CommonSDKController.deviceIdentifier(context)
    /**
     * These values are taken once, at construction, and every later event repeats them.
     */
    private val applicationName = Utils.getApplicationName(context)
    private val applicationVersion = Utils.getApplicationVersion(context)
    /**
     * The deprecated versionCode is what is read here, and it is turned into a string to serve as
     * the merchant app's build number.
     */
    @Suppress("DEPRECATION")
    private val applicationBuildNumber = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

    /**
     * The reader is closed by use once Gson has parsed it. A production analytics value that is
     * not a valid http or https url makes toHttpUrl throw, so the manager cannot be built.
     */
    init {
        val endpoints = context.assets.open(ENDPOINTS_FILE).reader().use {
            Gson().fromJson(it, Endpoints::class.java)
        }
        dispatcher.rootUrl = endpoints.analytics.production.toHttpUrl()
    }

    /**
     * Each message field that is absent becomes NOT_AVAILABLE, and the message's params are
     * serialized to JSON. For example, logEvent(RETURN_URL_SET, eventData = listOf("returnUrl" to
     * u)) yields NOT_AVAILABLE for all four message fields, and the pair travels beside the event
     * rather than inside it.
     */
    internal fun logEvent(
        name: String,
        message: WebViewMessage? = null,
        payload: Map<String, String>? = null,
        eventData: List<Pair<String, String>>? = null
    ) {
        val event = Event(
            eventName = name,
            iid = installationId,
            sid = sessionId,
            timestamp = System.currentTimeMillis().toString(),
            sdkName = sdkName,
            sdkVersion = NOT_AVAILABLE,
            sdkBuildNumber = NOT_AVAILABLE,
            sdkPlatformName = PLATFORM,
            sdkPlatformOsVersion = Build.VERSION.RELEASE ?: NOT_AVAILABLE,
            sdkPlatformDevice = Build.MODEL ?: NOT_AVAILABLE,
            merchantAppName = applicationName,
            merchantAppPackageName = context.packageName,
            merchantAppVersion = applicationVersion,
            merchantAppBuildNumber = applicationBuildNumber,
            msgAction = message?.action ?: NOT_AVAILABLE,
            msgSender = message?.sender ?: NOT_AVAILABLE,
            msgParams = message?.params?.let { Gson().toJson(it) } ?: NOT_AVAILABLE,
            msgId = message?.messageId ?: NOT_AVAILABLE,
            wrapperInstanceId = wrapperInstanceId(payload),
            webViewInstanceId = webViewInstanceId(payload),
            webViewType = WEBVIEW_TYPE_VALUE,
            bridgeVersion = bridgeVersion(payload),
            paymentMethodCategory = paymentMethodCategory(payload),
            paymentAuthSession = paymentAuthSession(payload),
            wrapperVersion = wrapperVersion(payload),
            errorName = errorName(payload),
            errorDescription = errorDescription(payload)
        )
        // eventData is not part of Event; it is handed to the dispatcher next to it.
        dispatcher.submit(event, eventData)
    }

    internal fun logEventWithWebViewMessage(name: String, message: WebViewMessage) = logEvent(name, message)

    /**
     * Takes a payload such as the one built by createErrorPayload.
     */
    internal fun logInternalError(payload: Map<String, String>) = logEvent(AnalyticsEvents.INTERNAL_ERROR, payload = payload)

    /**
     * Puts the name and description under ERROR_NAME and ERROR_DESCRIPTION, so the map can be
     * passed as the payload of logInternalError.
     */
    internal fun createErrorPayload(name: String, description: String) =
        mapOf(ERROR_NAME to name, ERROR_DESCRIPTION to description)
}
