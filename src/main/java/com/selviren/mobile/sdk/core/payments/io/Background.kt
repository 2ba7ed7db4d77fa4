/*
 * Builds a coroutine dispatcher backed by AsyncTask's shared thread pool executor.
 */
package com.selviren.mobile.sdk.core.payments.io

import android.os.AsyncTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** Background dispatcher for coroutines. */
internal object Background {

    /**
     * Each call wraps the same executor in a new dispatcher.
     */
    fun get(): CoroutineDispatcher = AsyncTask.THREAD_POOL_EXECUTOR.asCoroutineDispatcher()
}
