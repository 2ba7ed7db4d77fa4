/*
 * Builds a pay_now PaymentView on MainActivity with analytics going to a local server, then plays
 * the wrapper page through PageBridge and checks what reaches the callback, the view tree, the
 * analytics server and the page. Most flows begin with handlerLoadedResponse, which native answers
 * with a handshake; actions before that are reported as internalError events. The callback records
 * each call in calls as a string, or an error as the object itself, and waits compare that list
 * whole or by membership. The last test drives the web view's WebViewClient directly to see where
 * links go.
 */
package com.selviren.mobile.sdk.core.payments

import android.net.Uri
import android.view.View
import com.selviren.mobile.sdk.core.PageBridge
import com.selviren.mobile.sdk.core.analyticsTo
import com.selviren.mobile.sdk.core.installMarketForBankId
import com.selviren.mobile.sdk.core.natives.persistence.SharedPrefsKeyValueStore
import com.selviren.mobile.sdk.core.okServer
import com.selviren.mobile.sdk.core.payments.widget.ScreenshotView
import com.selviren.mobile.sdk.core.takeEvent
import com.selviren.mobile.sdk.core.waitFor
import com.selviren.mobile.sdk.core.waitForLog
import com.selviren.mobile.sdk.core.waitForScript
import com.selviren.mobile.sdk.payments.KlarnaPaymentError
import com.selviren.mobile.sdk.payments.KlarnaPaymentViewCallBack
import com.selviren.mobile.sdk.payments.PaymentView
import com.solmenix.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * PaymentController as the wrapper page drives it: the test posts the page's messages to the
 * JSBridge and reads what native sent back in the web view's evaluated JavaScript.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentControllerTest {

    private val server = okServer()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val calls = mutableListOf<Any?>()
    /**
     * lateinit because building a PaymentView reads analyticsManager, which setUp assigns first.
     */
    private lateinit var paymentView: PaymentView
    /**
     * A getter, so it always reads the controller's current web view.
     */
    private val webView get() = paymentView.paymentController.webView
    private lateinit var page: PageBridge

    private val callback = object : KlarnaPaymentViewCallBack {
        override fun onInitialized(paymentView: PaymentView) { calls.add("initialized") }
        override fun onLoaded(paymentView: PaymentView) { calls.add("loaded") }
        override fun onAuthorized(paymentView: PaymentView, approved: Boolean, authToken: String?, finalizedRequired: Boolean?) {
            calls.add("authorized $approved $authToken $finalizedRequired")
        }
        override fun onReauthorized(paymentView: PaymentView, approved: Boolean, authToken: String?) { calls.add("reauthorized $approved $authToken") }
        override fun onErrorOccurred(paymentView: PaymentView, error: KlarnaPaymentError) { calls.add(error) }
        override fun onFinalized(paymentView: PaymentView, approved: Boolean, authToken: String?) { calls.add("finalized $approved $authToken") }
    }

    @Before
    fun setUp() {
        // Must come before the view is built, since PaymentController takes the manager then;
        // errors go to this test's server.
        PaymentView.analyticsManager = analyticsTo(server)
        paymentView = PaymentView(activity, "pay_now", callback)
        page = PageBridge(webView)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Waits for the next analytics event named internalError and returns its URL.
     */
    private fun internalError() = server.takeEvent("internalError").requestUrl!!

    /**
     * The wrapper counts as loaded once native answers handlerLoadedResponse with a handshake
     * script.
     */
    private fun loadWrapper() = page.post("handlerLoadedResponse", answer = "handshake")

    @Test
    fun reportsActionsBeforeTheWrapperLoaded() {
        // load before the wrapper has loaded is not sent but reported under the action's name.
        paymentView.load(null)
        assertEquals("Trying to perform action load before wrapper is loaded", internalError().queryParameter("errorDescription"))
        // A handshakeResponse makes native try initialize, which before loading is reported the
        // same way.
        page.post("handshakeResponse")
        assertEquals("Trying to perform action initialize before wrapper is loaded", internalError().queryParameter("errorDescription"))
    }

    @Test
    fun sendsStoredValuesInTheNextHandshake() {
        // The value lands in the KP shared preferences store.
        page.post("storeKeyValueResponse", """{"key":"k","value":"v"}""")
        waitFor("the value stored") { SharedPrefsKeyValueStore(SharedPrefsKeyValueStore.Mode.KP, activity).get("k") == "v" }
        // The next handshake carries stored values in encoded form, which is what the test
        // matches.
        page.post("handlerLoadedResponse", answer = "eyJrIjoidiJ9")
    }

    @Test
    fun reportsAuthorizationResults() {
        loadWrapper()
        page.post("initializeResponse")
        waitFor("initialized") { calls == listOf("initialized") }
        // showForm true puts the web view inside the payment view.
        page.post("loadResponse", """{"showForm":true}""")
        waitFor("loaded") { calls == listOf("initialized", "loaded") }
        assertSame(paymentView, webView.parent)
        page.post("authorizeResponse", """{"approved":true,"showForm":false,"authorizationToken":"t1","finalizeRequired":true}""")
        // showForm false makes the web view INVISIBLE, not GONE.
        waitFor("authorized") { "authorized true t1 true" in calls }
        assertEquals(View.INVISIBLE, webView.visibility)
        // An empty authorizationToken reaches the callback as null.
        page.post("reauthorizeResponse", """{"approved":false,"showForm":true,"authorizationToken":""}""")
        waitFor("reauthorized") { "reauthorized false null" in calls }
        page.post("finalizedResponse", """{"approved":true,"showForm":true,"authorizationToken":"t2"}""")
        waitFor("finalized") { "finalized true t2" in calls }
        // Session data is not sent as given; the script is matched on its encoded form.
        paymentView.reauthorize("{}")
        webView.waitForScript("\\\"action\\\":\\\"reauthorize\\\"", "e30=")
        // A null session data still sends finalize.
        paymentView.finalize(null)
        webView.waitForScript("\\\"action\\\":\\\"finalize\\\"")
    }

    @Test
    fun reportsOnlyPublicErrors() {
        // A non-public error is only logged under PaymentController.
        page.post("errorResponse", """{"error":"internal","message":"hidden","isPublic":false}""")
        waitForLog("PaymentController", "hidden")
        // A public error lacking its fields cannot be converted, so it becomes an internalError
        // event instead of a callback.
        page.post("errorResponse", """{"isPublic":true}""")
        assertEquals("paymentsSdkFailedToConvertJSErrorIntoJsonObject", internalError().queryParameter("errorName"))
        // invalidFields arrives as a JSON array inside a string and reaches the error as a list.
        page.post("errorResponse", """{"error":"invalid","message":"check","isPublic":true,"isFatal":false,"action":"authorize","invalidFields":"[\"email\"]"}""")
        waitFor("the error") { calls.isNotEmpty() }
        assertEquals(listOf(KlarnaPaymentError("invalid", "check", false, "authorize", listOf("email"))), calls)
    }

    @Test
    fun movesTheFormThroughFullscreen() {
        loadWrapper()
        page.post("loadResponse", """{"showForm":true}""")
        waitFor("the web view added") { webView.parent === paymentView }
        // Showing the overlay opens a dialog and takes the web view out of the payment view.
        page.post("fullscreenShowOverlayResponse", answer = "fullscreenShowedOverlay")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(webView.parent === paymentView)
        page.post("fullscreenReplaceViewResponse", answer = "fullscreenReplacedView")
        // Replacing the view leaves a ScreenshotView in the payment view.
        assertTrue(paymentView.getChildAt(0) is ScreenshotView)
        page.post("fullscreenReplaceOverlayResponse", answer = "fullscreenReplacedOverlay")
        // Replacing the overlay puts the web view back as the payment view's only child, the
        // screenshot gone.
        assertSame(paymentView, webView.parent)
        assertEquals(1, paymentView.childCount)
        page.post("fullscreenHideOverlayResponse", answer = "fullscreenHidOverlay")
        // Hiding the overlay dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun handlesLayoutLogsAndUnknownActions() {
        // Measured and laid out first, so a pending layout request afterwards comes from
        // heightChangedResponse.
        webView.measure(0, 0)
        webView.layout(0, 0, 10, 10)
        page.post("logResponse", """{"text":"hello"}""")
        page.post("heightChangedResponse")
        waitFor("a layout request") { webView.isLayoutRequested }
        page.post("somethingElse")
        // An unknown action becomes an internalError event.
        assertEquals("paymentsSdkReceivedInvalidActionMessageFromWrapper", internalError().queryParameter("errorName"))
    }

    @Test
    fun opensLinksFromTheWrapper() {
        val client = shadowOf(webView).webViewClient
        // An ordinary link is overridden and opened in an outside activity viewing the URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/terms"))
        assertEquals(Uri.parse("https://example.com/terms"), shadowOf(activity).nextStartedActivity.data)

        // A URL with a space fails to verify: loading is not overridden and an error event is
        // sent.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://exa mple.com"))
        assertEquals("failedToVerifyUrlForInternalBrowser", internalError().queryParameter("errorName"))

        val fallback = "intent://pay#Intent;scheme=bank;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Ffallback;end"
        // An intent URL with an https fallback loads the fallback in the web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, fallback))
        assertEquals("https://example.com/fallback", shadowOf(webView).lastLoadedUrl)
        // A fallback with another scheme is not loaded, so the last loaded URL stays the earlier
        // one.
        assertFalse(client.shouldOverrideUrlLoading(webView, fallback.replace("https%3A%2F%2Fexample.com", "bank%3A%2F%2Fpay")))
        assertEquals("https://example.com/fallback", shadowOf(webView).lastLoadedUrl)

        val market = activity.installMarketForBankId()
        // With only a market app installed, an app link opens the market page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "bankid:///?autostarttoken=abc"))
        assertEquals(market.data, shadowOf(activity).nextStartedActivity.data)
        // An app link with nothing to handle it is not overridden.
        assertFalse(client.shouldOverrideUrlLoading(webView, "otherapp://open"))
    }
}
