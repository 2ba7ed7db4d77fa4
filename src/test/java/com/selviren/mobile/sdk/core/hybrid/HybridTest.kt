/*
 * Plays the merchant page against HybridSDKController: handshake, internal browser and external
 * apps, page data, logging, a separate fullscreen web view and moving the merchant's own web view
 * fullscreen with or without a listener; a last test starts InternalBrowser on its own. Replies
 * are matched by waitForScript on fragments of the escaped JSON passed to receiveMessage, so
 * expected text carries backslash-escaped quotes. The listener records each step and keeps its
 * completion, so a test decides when the merchant has finished.
 */
package com.selviren.mobile.sdk.core.hybrid

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import com.selviren.mobile.sdk.core.installMarketForBankId
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.logged
import com.selviren.mobile.sdk.core.natives.InternalBrowser
import com.selviren.mobile.sdk.core.waitFor
import com.selviren.mobile.sdk.core.waitForLog
import com.selviren.mobile.sdk.core.waitForScript
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.hybrid.KlarnaHybridSDKEventListener
import com.solmenix.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.net.URL

/**
 * A HybridSDKController on a merchant's web view, with the test doing the page's part: it posts to
 * the native hook and reads the replies in the web view's evaluated JavaScript.
 */
@RunWith(RobolectricTestRunner::class)
class HybridTest {

    /**
     * MainActivity's onCreate stores this instance, which the last test checks is still the one
     * returned by getActivity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
    private val steps = mutableListOf<String>()
    private val completions = mutableListOf<() -> Unit>()
    /**
     * The listener only records; nothing proceeds until the test calls the stored completion.
     */
    private val listener = object : KlarnaHybridSDKEventListener {
        override fun KlarnaHybridSDKWillShowFullscreen(webView: WebView, completion: () -> Unit) = step("willShow", completion)
        override fun KlarnaHybridSDKDidShowFullscreen(webView: WebView, completion: () -> Unit) = step("didShow", completion)
        override fun KlarnaHybridSDKWillHideFullscreen(webView: WebView, completion: () -> Unit) = step("willHide", completion)
        override fun KlarnaHybridSDKDidHideFullscreen(webView: WebView, completion: () -> Unit) = step("didHide", completion)
        fun step(name: String, completion: () -> Unit) {
            steps.add(name)
            completions.add(completion)
        }
    }

    private fun merchantWebView(withListener: Boolean): WebView {
        val webView = WebView(activity)
        root.addView(webView)
        // The controller is not stored; the test reaches the page side only through the NativeHook
        // interface on the web view. With withListener false the WeakReference holds null.
        HybridSDKController(activity, webView, URL("https://merchant.example/return"), WeakReference(listener.takeIf { withListener }))
        return webView
    }

    private fun WebView.post(action: String, params: String = "{}") {
        val hook = shadowOf(this).getJavascriptInterface(WebViewWrapper.NATIVE_HOOK) as WebViewWrapper
        // The message id is the action followed by -1, which ask looks for in the reply.
        hook.postMessage("""{"action":"$action","sender":"page","receiver":"Native","messageId":"$action-1","params":$params}""")
    }

    private fun WebView.ask(action: String, params: String = "{}", vararg answer: String) {
        post(action, params)
        // Waits for one script holding the action with Response appended, the message id and every
        // expected fragment.
        waitForScript("${action}Response", "$action-1", *answer)
    }

    @After
    fun tearDown() {
        // Logger.enabled is shared between tests; resetting it keeps a test that turned logging
        // off from silencing later ones.
        Logger.enabled = true
    }

    @Test
    fun answersTheHandshake() {
        val webView = merchantWebView(withListener = true)
        // The reply must carry the return URL, the bridge version the page sent and Gone; later
        // tests expect ReplacedWebView or MovedWebView there while the web view is moved.
        webView.ask("handshake", """{"bridgeVersion":"2"}""", "https://merchant.example/return", "bridgeVersion\\\":\\\"2", "Gone")
    }

    @Test
    fun opensTheInternalBrowserAndExternalApps() {
        val webView = merchantWebView(withListener = true)
        webView.ask("showInternalBrowser", """{"url":"https://example.com/pay"}""", "success\\\":\\\"true")
        // The started activity is InternalBrowser, with the page's URL as the url extra.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(InternalBrowser::class.java.name, browser.component!!.className)
        assertEquals("https://example.com/pay", browser.getStringExtra("url"))

        // Only a market app is installed, so testing the app link answers false while opening it
        // succeeds by starting the market intent.
        val market = activity.installMarketForBankId()
        webView.ask("testExternalApp", """{"url":"bankid:///?autostarttoken=1"}""", "success\\\":\\\"false")
        webView.ask("openExternalApp", """{"url":"bankid:///?autostarttoken=1"}""", "success\\\":\\\"true")
        assertEquals(market.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun keepsThePageData() {
        val webView = merchantWebView(withListener = true)
        webView.ask("putData", """{"key":"k","value":"v"}""", "success\\\":\\\"true")
        webView.ask("getData", """{"key":"k"}""", "value\\\":\\\"v")
        // A key never stored answers with success false.
        webView.ask("getData", """{"key":"other"}""", "success\\\":\\\"false")
    }

    @Test
    fun togglesTheLogAndWritesThePageMessages() {
        val webView = merchantWebView(withListener = true)
        // shouldLogToConsoleApp is sent as a string; after false, the next message must not reach
        // the LoggingDelegate log.
        webView.post("toggleLogging", """{"shouldLogToConsoleApp":"false"}""")
        webView.post("logMessage", """{"message":"hidden","type":"Error"}""")
        webView.post("toggleLogging", """{"shouldLogToConsoleApp":"true"}""")
        webView.post("logMessage", """{"message":"shown","type":"Error"}""")
        waitForLog("LoggingDelegate", "shown")
        // hidden is checked only after shown, posted later, has been logged.
        assertFalse(logged("LoggingDelegate", "hidden"))
    }

    @Test
    fun showsAndHidesTheSeparateFullscreen() {
        val webView = merchantWebView(withListener = true)
        val decor = webView.rootView as ViewGroup
        // Loading the URL is not awaited; the fullscreen web view enters the decor view only on
        // fullscreenShow.
        webView.post("fullscreenLoadUrl", """{"url":"https://example.com/fullscreen"}""")
        webView.ask("fullscreenShow", answer = arrayOf("success\\\":\\\"true"))
        // The fullscreen web view is taken as the decor view's last child.
        val fullscreen = decor.getChildAt(decor.childCount - 1) as WebView
        assertEquals("https://example.com/fullscreen", shadowOf(fullscreen).lastLoadedUrl)
        // A second show while already shown answers false.
        webView.ask("fullscreenShow", answer = arrayOf("success\\\":\\\"false"))
        webView.post("heightChanged", """{"height":"120"}""")
        // The height is given in dp: the expected pixels are 120 times the display density,
        // truncated, so 240 at density 2.
        waitFor("the new height") { fullscreen.layoutParams.height == (120 * activity.resources.displayMetrics.density).toInt() }
        webView.ask("fullscreenHide")
        // Hiding removes the fullscreen web view from its parent.
        assertNull(fullscreen.parent)
    }

    @Test
    fun movesTheWebViewFullscreenThroughTheMerchant() {
        val webView = merchantWebView(withListener = true)
        // Scrolled down first, so the final scrollY of 0 shows shouldScrollToTop was applied.
        webView.scrollTo(0, 300)
        val actions = listOf("fullscreenReplaceWebView", "fullscreenMoveWebView", "fullscreenReplaceOverlay", "fullscreenRestoreWebView")
        for ((i, action) in actions.withIndex()) {
            webView.post(action, """{"shouldScrollToTop":"true","animated":"false"}""")
            // Each action calls one listener method, so after the i-th action there are i+1
            // completions.
            waitFor("the merchant asked") { completions.size == i + 1 }
            // No reply may reach the page before the merchant's completion has run.
            assertFalse(shadowOf(webView).lastEvaluatedJavascript?.contains("${action}Response") == true)
            completions[i]()
            webView.waitForScript("${action}Response", "success\\\":\\\"true")
            // After the first replacement the handshake reports ReplacedWebView and the page as
            // the fullscreen source.
            if (i == 0) webView.ask("handshake", answer = arrayOf("ReplacedWebView", "fullscreenSourceComponent\\\":\\\"page"))
        }
        // The four actions reach the listener in order as will show, did show, will hide and did
        // hide.
        assertEquals(listOf("willShow", "didShow", "willHide", "didHide"), steps)
        assertEquals(0, webView.scrollY)
        // After the restore the handshake reports Gone again.
        webView.ask("handshake", answer = arrayOf("Gone"))
    }

    @Test
    fun movesTheWebViewFullscreenWithoutAMerchant() {
        val webView = merchantWebView(withListener = false)
        // With no listener each action answers success at once, with no completion to wait for.
        webView.ask("fullscreenReplaceWebView", answer = arrayOf("success\\\":\\\"true"))
        webView.ask("fullscreenMoveWebView", answer = arrayOf("success\\\":\\\"true"))
        // Once moved without a listener, the handshake reports MovedWebView.
        webView.ask("handshake", answer = arrayOf("MovedWebView"))
        assertTrue(steps.isEmpty())
    }

    @Test
    fun logsUnknownActions() {
        merchantWebView(withListener = true).post("somethingElse")
        // An action with no handler is only logged by NativeFunctionsController.
        waitForLog("NativeFunctionsController", "Unhandled message: somethingElse")
    }

    @Test
    fun internalBrowserOpensOnlyValidUrls() {
        val valid = Intent(activity, InternalBrowser::class.java).putExtra("url", "https://example.com/pay")
        val controller = Robolectric.buildActivity(InternalBrowser::class.java, valid).setup()
        // A valid URL starts an activity viewing it while InternalBrowser stays open.
        assertEquals(Uri.parse("https://example.com/pay"), shadowOf(controller.get()).nextStartedActivity.data)
        assertFalse(controller.get().isFinishing)
        // Coming back to InternalBrowser through restart finishes it.
        controller.pause().stop().restart()
        assertTrue(controller.get().isFinishing)

        val invalid = Intent(activity, InternalBrowser::class.java).putExtra("url", "not a url")
        // An unparsable URL finishes InternalBrowser during setup.
        assertTrue(Robolectric.buildActivity(InternalBrowser::class.java, invalid).setup().get().isFinishing)
        // Starting InternalBrowser activities leaves MainActivity's stored instance unchanged.
        assertSame(activity, MainActivity.getActivity())
    }
}
