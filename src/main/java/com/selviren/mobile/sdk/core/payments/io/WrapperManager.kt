/*
 * Keeps a local copy of the HTML wrapper page in app-private storage and refreshes it from a
 * remote server with ETag-conditional requests. update seeds the page and its ETag file from
 * bundled assets on first run, then sends the stored ETag as If-None-Match in the background. A
 * 200 overwrites the page and stores the new ETag, while a 304 leaves both alone. The ETag file
 * holds a JSON object with one ETag key. Successes and I/O failures are reported through the
 * analytics manager.
 */
package com.selviren.mobile.sdk.core.payments.io

import android.content.Context
import android.util.Log
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.analytics.Dispatcher
import com.selviren.mobile.sdk.core.log.logd
import com.selviren.mobile.sdk.core.log.loge
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class WrapperManager(internal val context: Context, internal val client: OkHttpClient) {

    private val analyticsDispatcher = Dispatcher(context)
    internal val analyticsManager = AnalyticsManager(context, analyticsDispatcher, "Payment SDK")

    companion object {
        /** Name of the file containing the wrapper's index.html. */
        const val INDEX_FILE = "kp_index.html"

        /** Name of the file containing the Etag of the wrapper on the remote server. */
        const val ETAG_FILE = "kp_index.etag"

        /** The Etag key in [ETAG_FILE]. */
        const val ETAG_KEY = "ETag"

        /** Returns the absolute path of the local wrapper file. */
        fun path(context: Context): String {
            // This is the same file that update overwrites on a 200 response.
            return File(context.filesDir, INDEX_FILE).absolutePath
        }
    }

    fun update() {
        val eTagFile = File(context.filesDir, ETAG_FILE)
        // Seeding depends only on the ETag file: if it exists but the index file is missing,
        // nothing is copied.
        if (!eTagFile.exists()) {
            copyIndexFromAssets()
            copyEtagFromAssets()
        }
        // update returns at once; the refresh runs later on the IO dispatcher.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The file must hold a JSON object with an ETag string, since getString throws
                // JSONException when the key is absent.
                val eTagJson = JSONObject(eTagFile.readText())
                val request = Request.Builder()
                    .url("https://cdn.example/mobile-sdk/mobile-html-wrapper/v2/index.html")
                    .get()
                    .header("If-None-Match", eTagJson.getString(ETAG_KEY))
                    .build()
                try {
                    // use closes the response whatever the status code.
                    client.newCall(request).execute().use { response ->
                        when (response.code) {
                            200 -> {
                                // The page is written before the ETag, so a 200 without an ETag
                                // header updates the page but keeps the old ETag and logs no
                                // success event.
                                response.body?.run {
                                    val textHtml = string()
                                    File(context.filesDir, INDEX_FILE).writeText(textHtml)
                                    response.header("ETag")?.also {
                                        eTagJson.put(ETAG_KEY, it)
                                        eTagFile.writeText(eTagJson.toString())
                                        Log.d(
                                            "javaClass",
                                            "Wrapper updated to version: $it"
                                        )
                                        analyticsManager.logEvent(
                                            "paymentsFetchWrapperSuccess"
                                        )
                                    }
                                }
                            }
                            // A 304 means the stored ETag still matches; any other status code is
                            // ignored.
                            304 -> logd(this, "Wrapper already up to date")
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException is caught here, and such a failure leaves both local files
                    // unchanged.
                    loge(this, "Failed to load wrapper: ${e.message}")
                    analyticsManager.logInternalError(
                        analyticsManager.createErrorPayload(
                            "paymentsSdkFailedToFetchWrapperFromRemote",
                            "Failed to fetch wrapper from remote, message: ${e.message}"
                        )
                    )
                }
            }
        }
    }

    /** Copies index.html into [INDEX_FILE], overwriting it in the process. */
    private fun copyIndexFromAssets() {
        copyFromAssets("index.html", INDEX_FILE)
    }

    /** Copies index.etag into [ETAG_FILE], overwriting it in the process. */
    private fun copyEtagFromAssets() {
        copyFromAssets("index.etag", ETAG_FILE)
    }

    /** Streams the asset [fromPath] to the private file [toPath]. */
    private fun copyFromAssets(fromPath: String, toPath: String) {
        // Replace the old file, if any.
        context.deleteFile(toPath)
        // use closes both streams even if the copy throws.
        context.assets.open(fromPath).use { input ->
            context.openFileOutput(toPath, Context.MODE_PRIVATE).use { output -> input.copyTo(output) }
        }
    }
}
