package com.selviren.mobile.sdk.core.io

import kotlinx.coroutines.MainCoroutineDispatcher

/** UI dispatcher for coroutines. */
internal val presenter: MainCoroutineDispatcher = CoroutinePresenter.get()
