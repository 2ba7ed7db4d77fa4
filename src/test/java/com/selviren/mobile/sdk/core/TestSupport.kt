package com.selviren.mobile.sdk.core

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.analytics.Dispatcher
import com.selviren.mobile.sdk.core.payments.javascript.MessageReceiver
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** Runs the main looper until [condition] holds: coroutines post to it from other threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("Timed out waiting for $what")
}

/** Waits until the page's side has been sent a script containing each of [parts]. */
fun WebView.waitForScript(vararg parts: String): String {
    waitFor(parts.joinToString()) { shadowOf(this).lastEvaluatedJavascript?.let { js -> parts.all { it in js } } == true }
    return shadowOf(this).lastEvaluatedJavascript
}

fun logged(tag: String?, text: String) = (if (tag == null) ShadowLog.getLogs() else ShadowLog.getLogsForTag(tag)).any { text in it.msg }

fun waitForLog(tag: String?, text: String) = waitFor("$text in log $tag") { logged(tag, text) }

/** The wrapper page's side of the payments bridge: it posts its messages to the JSBridge. */
class PageBridge(private val webView: WebView) {
    private val bridge = shadowOf(webView).getJavascriptInterface("JSBridge") as MessageReceiver

    /** Posts [action] with [payload], then waits for a script to the page containing [answer]. */
    fun post(action: String, payload: String = "{}", answer: String? = null) {
        bridge.postMessage("""{"action":"$action","payload":$payload}""")
        answer?.let { webView.waitForScript(it) }
    }
}

/** A server that answers every request with 200. */
fun okServer() = MockWebServer().apply {
    dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse()
    }
}

/** An analytics manager whose dispatcher sends to [server]. */
fun analyticsTo(server: MockWebServer) =
    AnalyticsManager(RuntimeEnvironment.getApplication(), Dispatcher(), PAYMENT_SDK).also { it.dispatcher.rootUrl = server.url("/") }

/** The next analytics request named [eventName], passing over the others. */
fun MockWebServer.takeEvent(eventName: String): RecordedRequest {
    var found: RecordedRequest? = null
    waitFor("a $eventName event") {
        found = generateSequence { takeRequest(1, TimeUnit.MILLISECONDS) }.firstOrNull { it.requestUrl?.pathSegments?.last() == eventName }
        found != null
    }
    return found!!
}

/** Installs a market app that shows BankID's page; returns the intent that opens that page. */
fun Activity.installMarketForBankId(): Intent {
    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bankid.bus"))
    shadowOf(packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = "market.app"; name = "Market" }
    })
    return market
}
