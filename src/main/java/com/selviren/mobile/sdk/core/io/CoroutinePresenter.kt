/*
 * Exposes the main-thread coroutine dispatcher through one accessor returning Dispatchers.Main.
 */
package com.selviren.mobile.sdk.core.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** UI dispatcher for coroutines. */
internal object CoroutinePresenter {

    fun get(): MainCoroutineDispatcher = Dispatchers.Main
}
