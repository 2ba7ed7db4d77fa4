/*
 * Checks AnalyticsManager and its Dispatcher against a local MockWebServer: the query parameters
 * one event carries, that events the server rejects are kept, stored encrypted in shared
 * preferences on destroy and sent again by a new Dispatcher, that an event sent while another is
 * in flight goes once with only its own parameters, and that Utils encryption round-trips. Sending
 * happens off the main thread, so each test waits through waitFor, which idles the main looper.
 */
package com.selviren.mobile.sdk.core.analytics

import android.content.Context
import com.selviren.mobile.sdk.core.analyticsTo
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.okServer
import com.selviren.mobile.sdk.core.takeEvent
import com.selviren.mobile.sdk.core.waitFor
import com.selviren.mobile.sdk.core.waitForLog
import okhttp3.mockwebserver.Dispatcher as ServerDispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A var because two tests swap in servers with their own dispatchers; tearDown shuts down
     * whichever server was assigned last.
     */
    private var server = okServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun sendsAnEventWithWhatIsKnown() {
        // The expected map below reads this message's action, sender, id and params back as
        // msgAction, msgSender, msgId and msgParams, the params map as the JSON text {"a":"b"}.
        val message = WebViewMessage("handshake", "page", "Native", "m1", mapOf("a" to "b"), null)
        // The map gives wrapperInstanceId only, so webViewInstanceId is expected as NOT_AVAILABLE;
        // the pair list adds an extra query parameter.
        analyticsTo(server).logEvent("wrapperInit", message, mapOf(WRAPPER_INSTANCE_ID to "w1"), listOf("extra" to "x"))
        val url = server.takeEvent("wrapperInit").requestUrl!!
        val expected = mapOf(
            "msgAction" to "handshake", "msgSender" to "page", "msgId" to "m1", "msgParams" to "{\"a\":\"b\"}",
            "wrapperInstanceId" to "w1", "webViewInstanceId" to NOT_AVAILABLE, "sdkName" to "Payment SDK",
            "sdkPlatformName" to "android", "merchantAppPackageName" to "com.solmenix", "merchantAppVersion" to "1.0",
            "merchantAppBuildNumber" to "1", "webViewType" to "webview", "extra" to "x"
        )
        // Mapping the expected keys to the URL's values checks every listed parameter in one
        // assertion; parameters not listed are not checked.
        assertEquals(expected, expected.mapValues { url.queryParameter(it.key) })
        // iid is checked only for its length of 40, and sid only for being present and non-empty.
        assertEquals(40, url.queryParameter("iid")!!.length)
        assertTrue(url.queryParameter("sid")!!.isNotEmpty())
    }

    @Test
    fun keepsFailedEventsAndRestoresThemEncrypted() {
        // Every request gets 500 here, so both events fail and stay queued.
        server = MockWebServer()
        server.dispatcher = object : ServerDispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        val analytics = analyticsTo(server)
        analytics.logEvent("first")
        // Waiting on the failure log line makes sure the first send has failed before the second
        // event is logged.
        waitForLog(null, "(first) failed: 500")
        analytics.logEvent("second")
        // takeEvent drains recorded requests up to the one named first; the second event's request
        // may still follow.
        server.takeEvent("first")
        waitForLog(null, "(second) failed: 500")
        // Destroying the dispatcher writes the queued events to the klarna-events preferences
        // under events, which is awaited below.
        analytics.dispatcher.destroy(app)

        val preferences = app.getSharedPreferences("klarna-events", Context.MODE_PRIVATE)
        waitFor("the events stored") { preferences.contains("events") }
        val stored = preferences.getString("events", null)!!
        // The event name must not appear in the stored text, yet its decryption must hold the
        // second event as JSON.
        assertFalse("second" in stored)
        assertTrue("\"eventName\":\"second\"" in Utils.decrypt(stored))

        server.shutdown()
        server = okServer()
        // A Dispatcher built from the context reads the stored events back and has removed the key
        // by the time it returns.
        val restored = Dispatcher(app)
        assertFalse(preferences.contains("events"))
        // rootUrl is pointed at the new server after the manager is built, and the restored events
        // go there with third.
        AnalyticsManager(app, restored, "Payment SDK").also { restored.rootUrl = server.url("/") }
            .logEvent("third", eventData = listOf("extra" to "x"))
        // Three requests: the two restored events and third; only third may carry the extra
        // parameter.
        val sent = List(3) { server.takeRequest(10, TimeUnit.SECONDS)!!.requestUrl!! }
        assertEquals(mapOf("first" to null, "second" to null, "third" to "x"), sent.associate { it.pathSegments.last() to it.queryParameter("extra") })
    }

    @Test
    fun sendsAnEventInFlightOnceWithOnlyItsOwnParametersAndReleasesTheConnection() {
        // The latch holds every response until both requests reach the server, so second is logged
        // while first is in flight.
        val answer = CountDownLatch(1)
        server = MockWebServer()
        server.dispatcher = object : ServerDispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("ok").also { answer.await() }
        }
        val analytics = analyticsTo(server)
        analytics.logEvent("first")
        waitFor("the first request") { server.requestCount == 1 }
        analytics.logEvent("second", eventData = listOf("extra" to "x"))
        // At least two, so a repeated send would not stall the wait; the list comparisons below
        // fail on more than two.
        waitFor("the second request") { server.requestCount >= 2 }
        answer.countDown()
        // OkHttp returns a connection to its pool only once the response is closed, so two idle
        // connections show both responses were released.
        val pool = analytics.dispatcher.client.connectionPool
        waitFor("both connections back in the pool") { pool.idleConnectionCount() == 2 }
        val urls = List(server.requestCount) { server.takeRequest().requestUrl!! }
        assertEquals(listOf("first", "second"), urls.map { it.pathSegments.last() })
        // first must not pick up second's extra parameter.
        assertEquals(listOf(null, "x"), urls.map { it.queryParameter("extra") })
    }

    @Test
    fun encryptionRoundTripsAndRejectsOtherInput() {
        val encrypted = Utils.encrypt("queued events")
        assertEquals("queued events", Utils.decrypt(encrypted))
        // Encrypting the same text twice must give different output.
        assertNotEquals(encrypted, Utils.encrypt("queued events"))
        // An input far shorter than an encrypted value and one whose tail was replaced must both
        // throw.
        assertTrue(runCatching { Utils.decrypt("c2hvcnQ=") }.isFailure)
        assertTrue(runCatching { Utils.decrypt(encrypted.dropLast(4) + "AAA=") }.isFailure)
    }
}
