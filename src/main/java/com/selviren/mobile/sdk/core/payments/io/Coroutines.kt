package com.selviren.mobile.sdk.core.payments.io

import kotlinx.coroutines.CoroutineDispatcher

/** Background dispatcher for coroutines. */
internal val background: CoroutineDispatcher = Background.get()
