/*
 * Drives the app's start, its activity, the payment view and the Emarsys module, with stubs that
 * turn calls to outside services into log lines the tests look for. The payment test follows one
 * view through its whole life: initialise, the page's start-up, three authorise calls that end
 * approved, in error and declined, then removal. Work done off the test thread is awaited with
 * waitFor, not asserted at once.
 */
package com.solmenix

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.selviren.mobile.sdk.core.analyticsTo
import com.selviren.mobile.sdk.core.PageBridge
import com.selviren.mobile.sdk.core.logged
import com.selviren.mobile.sdk.core.okServer
import com.selviren.mobile.sdk.core.waitForScript
import com.selviren.mobile.sdk.core.payments.io.WrapperManager
import com.selviren.mobile.sdk.core.waitFor
import com.selviren.mobile.sdk.core.waitForLog
import com.selviren.mobile.sdk.payments.PaymentView
import com.solmenix.beautybayemarsys.SolmeNixEmarsysModule
import com.solmenix.beautybayemarsys.SolmeNixEmarsysPackage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Collections
import kotlin.concurrent.thread

/**
 * The app as Android and React Native drive it: Robolectric creates MainApplication from the
 * manifest and starts MainActivity; the tests call the native modules as JavaScript does, and do
 * the wrapper page's part through its JSBridge.
 */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = okServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun startsTheApplicationAndItsHost() {
        assertTrue(app is MainApplication)
        // The MobileEngage stub reports setup with the application code to the status listener. So
        // this line shows the app passes the placeholder code.
        assertTrue(logged("Android", "setup YOUR_EMARSYS_APPLICATION_CODE"))
        // Seeding happens in the background after start, so the test polls for the file.
        waitFor("the wrapper seeded") { File(WrapperManager.path(app)).exists() }
        val host = (app as MainApplication).reactNativeHost
        // getPackages is protected, so it is reached by reflection with access forced.
        val packages = host.javaClass.getDeclaredMethod("getPackages").apply { isAccessible = true }.invoke(host) as List<*>
        assertEquals(16, packages.size)
        assertTrue(packages.last() is KlarnaPackage)
        // The stub's default is index.android, so index shows that MainApplication's host
        // overrides it.
        assertEquals("index", host.javaClass.getDeclaredMethod("getJSMainModuleName").apply { isAccessible = true }.invoke(host))
        Log.i("Start", "MainApplication started, wrapper seeded at ${WrapperManager.path(app)}")
    }

    @Test
    fun mainActivityIsReachableAndHandsOnResults() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, MainActivity.getActivity())
        Log.i("Start", "MainActivity resumed and returned by getActivity()")
        // The CallbackManager stub logs the request code and the result it is handed. RESULT_OK is
        // -1, hence the trailing -1.
        activity.onActivityResult(64206, Activity.RESULT_OK, null)
        assertTrue(logged("CallbackManager", "onActivityResult 64206 -1"))
    }

    @Test
    fun initialisesAuthorisesAndRemovesThePaymentView() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reactContext = ReactApplicationContext(app)
        val klarnaPackage = KlarnaPackage()
        val viewManager = klarnaPackage.createViewManagers(reactContext)[0] as KlarnaViewManager
        val module = klarnaPackage.createNativeModules(reactContext)[0] as KlarnaModule
        val themedContext = ThemedReactContext(reactContext, activity)
        assertEquals("KlarnaViewManager", module.name)
        // Before initialise has run, creating the view fails with TypeCastException.
        assertTrue(runCatching { viewManager.createViewInstance(themedContext) }.exceptionOrNull() is TypeCastException)
        PaymentView.analyticsManager = analyticsTo(server)

        module.initialise("client-token", "pay_later")
        // Initialise completes off the test thread, so view creation is retried until it stops
        // throwing.
        waitFor("the payment view") { runCatching { viewManager.createViewInstance(themedContext) }.isSuccess }
        val paymentView = viewManager.createViewInstance(themedContext)
        val webView = paymentView.paymentController.webView
        val page = PageBridge(webView)
        assertEquals("file:///" + WrapperManager.path(app), org.robolectric.Shadows.shadowOf(webView).lastLoadedUrl)
        // The page's side of start-up, in order: handler loaded, handshake, initialize, then load
        // with showForm true.
        page.post("handlerLoadedResponse", "{}", answer = "handshake")
        page.post("handshakeResponse", "{}", answer = "client-token")
        page.post("initializeResponse", "{}", answer = "\\\"action\\\":\\\"load\\\"")
        page.post("loadResponse", """{"showForm":true}""")
        // The ReactApplicationContext stub writes the onKlarnaViewLoaded event, sent to
        // JavaScript, to the log under ReactNativeJS.
        waitForLog("ReactNativeJS", "RCTDeviceEventEmitter.emit[onKlarnaViewLoaded, null]")
        assertSame(paymentView, webView.parent)

        // The list is synchronised because the callback and the test's checks may run on different
        // threads.
        val results = Collections.synchronizedList(mutableListOf<List<Any?>>())
        val callback = Callback { args -> results.add(args.toList()) }
        // authorise runs on its own thread, so the test thread is free to play the page's answer.
        thread { module.authorise("""{"order":1}""", callback) }
        webView.waitForScript("authorize", "eyJvcmRlciI6MX0=")
        page.post("authorizeResponse", """{"approved":true,"showForm":true,"authorizationToken":"auth-token"}""")
        waitFor("the authorised callback") { results.isNotEmpty() }
        // An approved authorisation calls back with no error first and the token second.
        assertEquals(listOf(null, "auth-token"), results.removeAt(0))

        thread { module.authorise("{}", callback) }
        webView.waitForScript("authorize", "e30=")
        page.post("errorResponse", """{"error":"invalid","message":"refused","isPublic":true}""")
        waitFor("the error callback") { results.isNotEmpty() }
        assertEquals(listOf("Klarna error", null), results.removeAt(0))

        thread { module.authorise("[]", callback) }
        webView.waitForScript("authorize", "W10=")
        // A declined authorisation, which has no token, also ends as Klarna error.
        page.post("authorizeResponse", """{"approved":false,"showForm":true}""")
        waitFor("the declined callback") { results.isNotEmpty() }
        assertEquals(listOf("Klarna error", null), results[0])

        // Adding the view to the activity's content gives it a parent, so the test can see
        // removeView detach it.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(paymentView)
        module.removeView()
        waitFor("the view removed") { paymentView.parent == null }
    }

    @Test
    fun emarsysModuleLogsInAndOut() {
        val module = SolmeNixEmarsysPackage().createNativeModules(ReactApplicationContext(app))[0] as SolmeNixEmarsysModule
        val resolved = mutableListOf<Any?>()
        val promise = Promise { resolved.add(it) }
        // Each call resolves its promise with true. The MobileEngage stub logs each request
        // through the status listener.
        module.login("contact@example.com", promise)
        module.guestLogin(promise)
        module.logout(promise)
        assertEquals(listOf(true, true, true), resolved)
        // The module logs in with contact field id 3 ahead of the address.
        assertTrue(logged("Android", "appLogin 3 contact@example.com"))
        assertTrue(logged("Android", "appLogin anonymous"))
        assertTrue(logged("Android", "appLogout"))
        assertEquals("SolmeNixEmarsys", module.name)
        assertEquals("example", module.constants["EXAMPLE_CONSTANT"])
        assertNull(module.constants["OTHER"])
    }
}
