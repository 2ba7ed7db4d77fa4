/*
 * Buffers analytics Event objects and sends each one as an HTTP GET built from rootUrl, retrying
 * undelivered events and carrying them over to later instances through SharedPreferences. The
 * constructor restores a previously persisted, encrypted queue and then deletes it from storage.
 * submit appends the new event and launches a request on the IO dispatcher for each queued event
 * that is not already in flight. A successful response removes the event from eventQueue, while an
 * HTTP error or an IOException leaves it queued to be resent by the next submit. rootUrl must be
 * set before the first submit; destroy persists up to 100 pending events and cancels the scope's
 * job.
 */
package com.selviren.mobile.sdk.core.analytics

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.log.logd
import com.selviren.mobile.sdk.core.log.logw
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Implements CoroutineScope itself, so the launch calls in submit become children of job. A null
 * context skips restoring stored events.
 */
class Dispatcher(context: Context? = null) : CoroutineScope {

    /**
     * Built once and shared by every request from this instance.
     */
    val client: OkHttpClient = OkHttpClient.Builder().build()
    private var job: Job = Job()
    /**
     * Evaluated on each access, but job is private and never reassigned, so every coroutine shares
     * one parent. Once destroy cancels it, the scope stays cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    private val eventQueue: MutableList<Event> = mutableListOf()
    /** Queued events whose request is still under way; guarded by the eventQueue lock. */
    private val eventsInFlight: MutableSet<Event> = mutableSetOf()
    /**
     * Base URL to which each event's name is appended as a path segment. Reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var rootUrl: HttpUrl

    init {
        val sharedPreferences = context?.getSharedPreferences("klarna-events", Context.MODE_PRIVATE)
        sharedPreferences?.let {
            // If the key is present but holds a null string, control falls through to the debug
            // message below and nothing is decoded.
            if (it.contains("events")) {
                val storedEvents = it.getString("events", null)
                if (storedEvents != null) {
                    val eventsJson = Utils.decrypt(storedEvents)
                    val listType = object : TypeToken<MutableList<Event>>() {}.type
                    // The decrypted text is parsed as a JSON array of Event, and the restored
                    // events sit ahead of anything submitted later.
                    val events = Gson().fromJson<MutableList<Event>>(eventsJson, listType)
                    synchronized(eventQueue) {
                        eventQueue.addAll(events)
                    }

                    // The stored copy is removed once loaded, so the same events are not restored
                    // twice. After this they live only in memory until destroy writes the queue
                    // back.
                    val editor = sharedPreferences.edit()
                    editor.remove("events")
                    editor.apply()
                } else {
                    Logger.debugMessage(this, "No analytics events has been stored previously.")
                }
            }
        }
    }

    fun submit(event: Event, extraParameters: List<Pair<String, String>>? = null) {
        // The whole pass holds the lock. A coroutine that finishes early therefore waits at its
        // own synchronized removal until the loop ends, so forEach never sees the list change
        // during iteration.
        synchronized(eventQueue) {
            eventQueue.add(event)

            // Every queued event is sent, except those whose request is still under way
            eventQueue.forEach {
                // add returns false for an event that is already marked, so a request still
                // running is not duplicated. Example: with queue [A, B] and A in flight, submit(C)
                // sends B and C, and A stays queued until its own request ends.
                if (!eventsInFlight.add(it)) return@forEach
                val urlBuilder = rootUrl.newBuilder()
                urlBuilder.addPathSegment(it.eventName)
                urlBuilder.addQueryParameter("iid", it.iid)
                urlBuilder.addQueryParameter("sid", it.sid)
                urlBuilder.addQueryParameter("timestamp", it.timestamp)
                urlBuilder.addQueryParameter("sdkName", it.sdkName)
                urlBuilder.addQueryParameter("sdkVersion", it.sdkVersion)
                urlBuilder.addQueryParameter("sdkBuildNumber", it.sdkBuildNumber)
                urlBuilder.addQueryParameter("sdkPlatformName", it.sdkPlatformName)
                urlBuilder.addQueryParameter("sdkPlatformOsVersion", it.sdkPlatformOsVersion)
                urlBuilder.addQueryParameter("sdkPlatformDevice", it.sdkPlatformDevice)
                urlBuilder.addQueryParameter("merchantAppName", it.merchantAppName)
                urlBuilder.addQueryParameter("merchantAppPackageName", it.merchantAppPackageName)
                urlBuilder.addQueryParameter("merchantAppVersion", it.merchantAppVersion)
                urlBuilder.addQueryParameter("merchantAppBuildNumber", it.merchantAppBuildNumber)
                urlBuilder.addQueryParameter("msgAction", it.msgAction)
                urlBuilder.addQueryParameter("msgSender", it.msgSender)
                urlBuilder.addQueryParameter("msgParams", it.msgParams)
                urlBuilder.addQueryParameter("msgId", it.msgId)
                urlBuilder.addQueryParameter("wrapperInstanceId", it.wrapperInstanceId)
                urlBuilder.addQueryParameter("webViewInstanceId", it.webViewInstanceId)
                urlBuilder.addQueryParameter("webViewType", it.webViewType)
                urlBuilder.addQueryParameter("bridgeVersion", it.bridgeVersion)
                urlBuilder.addQueryParameter("paymentMethodCategory", it.paymentMethodCategory)
                urlBuilder.addQueryParameter("paymentAuthSession", it.paymentAuthSession)
                urlBuilder.addQueryParameter("wrapperVersion", it.wrapperVersion)
                urlBuilder.addQueryParameter("errorName", it.errorName)
                urlBuilder.addQueryParameter("errorDescription", it.errorDescription)
                // These parameters belong to the new event alone.
                if (it === event) extraParameters?.let {
                    for (entry in extraParameters) {
                        urlBuilder.addQueryParameter(entry.first, entry.second)
                    }
                }

                val request = Request.Builder()
                    .get()
                    .url(urlBuilder.build())
                    .build()

                // The blocking execute runs on Dispatchers.IO, off the calling thread, and the
                // lambda captures this iteration's event as it.
                launch {
                    try {
                        val resp = client.newCall(request).execute()
                        if (resp.isSuccessful) {
                            logd("Analytics Dispatcher: Submitted ${it.eventName}")
                            synchronized(eventQueue) {
                                eventQueue.remove(it)
                            }
                        } else {
                            // A non-2xx response leaves the event in eventQueue, so the next
                            // submit retries it.
                            logw("${it.iid} + (${it.eventName}) failed: ${resp.code}, ${resp.message}")
                        }
                        resp.close()
                    } catch (ioEx: IOException) {
                        // The exception is only printed, and the event stays queued.
                        ioEx.printStackTrace()
                    } finally {
                        // Runs on success, HTTP error and IOException alike, so an event that is
                        // still queued becomes eligible to be sent again.
                        synchronized(eventQueue) {
                            eventsInFlight.remove(it)
                        }
                    }
                }
            }
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun destroy(context: Context) {
        // With an empty queue nothing is written, and storage is left as it is.
        if (eventQueue.isNotEmpty()) {
            val storage = context.getSharedPreferences("klarna-events", Context.MODE_PRIVATE)

            // Persist at most the first 100 undelivered events
            val eventsWanted = synchronized(eventQueue) { eventQueue.subList(0, min(100, eventQueue.size)).toMutableList() }

            // Events still in flight are in the queue and are included. Example: with 250 pending,
            // only the first 100 by insertion order are kept and the other 150 are lost.
            val events = Gson().toJson(eventsWanted)
            val encryptedEvents = Utils.encrypt(events)
            val editor = storage.edit()
            // Uses the same key the constructor reads and overwrites any earlier value. apply
            // writes to disk asynchronously.
            editor.putString("events", encryptedEvents)
            editor.apply()
        }

        // Cancels the parent job of every coroutine launched by submit, after the queue snapshot
        // has been handed to storage.
        job.cancel()
    }
}
