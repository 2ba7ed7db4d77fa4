/*
 * Checks that an update first writes the bundled index.html and its ETag to app storage. It then
 * fetches the remote wrapper with If-None-Match, and keeps the seed on a 304 or a failed fetch.
 * The interceptor sends every request to one MockWebServer, and so do the analytics. So the
 * wrapper fetch and the analytics events take responses from one FIFO queue, in the order they
 * arrive.
 */
package com.selviren.mobile.sdk.core.payments.io

import com.selviren.mobile.sdk.core.takeEvent
import com.selviren.mobile.sdk.core.waitFor
import com.selviren.mobile.sdk.core.waitForLog
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The wrapper update, with its client's requests sent to a local server in place of the wrapper's host.
 */
@RunWith(RobolectricTestRunner::class)
class WrapperManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Only the encoded path is kept, so any query string is dropped, and the scheme and host
     * become the server's.
     */
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(server.url(chain.request().url.encodedPath)).build())
    }.build()
    private val index = File(app.filesDir, WrapperManager.INDEX_FILE)
    private val eTag = File(app.filesDir, WrapperManager.ETAG_FILE)
    private val bundledIndex = app.assets.open("index.html").reader().readText()
    private lateinit var wrapperManager: WrapperManager

    @Before
    fun setUp() {
        // Both files are removed so that each test starts with no stored wrapper and update must
        // seed it from the asset.
        index.delete()
        eTag.delete()
        wrapperManager = WrapperManager(app, client)
        wrapperManager.analyticsManager.dispatcher.rootUrl = server.url("/analytics/")
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun seedsTheWrapperThenStoresANewerOne() {
        // The seeded files are read straight after update, so seeding is expected to be done when
        // it returns. The fetch waits at the server until a response is queued.
        wrapperManager.update()
        assertEquals(bundledIndex, index.readText())
        assertEquals("{\"ETag\":\"\\\"bundled\\\"\"}", eTag.readText().trim())
        server.enqueue(MockResponse().setBody("<html>v2</html>").setHeader("ETag", "\"v2\""))
        val request = server.takeRequest()
        assertEquals("/mobile-sdk/mobile-html-wrapper/v2/index.html", request.path)
        assertEquals("\"bundled\"", request.getHeader("If-None-Match"))
        // This empty response answers the analytics request that reports the successful fetch.
        server.enqueue(MockResponse())
        server.takeEvent("paymentsFetchWrapperSuccess")
        assertEquals("<html>v2</html>", index.readText())
        assertEquals("\"v2\"", org.json.JSONObject(eTag.readText()).getString(WrapperManager.ETAG_KEY))
        waitForLog("javaClass", "Wrapper updated to version: \"v2\"")
    }

    @Test
    fun keepsTheWrapperWhenUnchanged() {
        // This is queued before update, so the first request, the wrapper fetch, gets the 304.
        server.enqueue(MockResponse().setResponseCode(304))
        wrapperManager.update()
        waitForLog(null, "Wrapper already up to date")
        assertEquals(bundledIndex, index.readText())
    }

    @Test
    fun reportsAFailedFetch() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        // The first response drops the connection of the wrapper fetch; the second answers the
        // analytics error report.
        server.enqueue(MockResponse())
        wrapperManager.update()
        val event = server.takeEvent("internalError").requestUrl!!
        assertEquals("paymentsSdkFailedToFetchWrapperFromRemote", event.queryParameter("errorName"))
        waitFor("the seed kept") { index.readText() == bundledIndex }
    }
}
