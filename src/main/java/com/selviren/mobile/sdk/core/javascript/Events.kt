package com.selviren.mobile.sdk.core.javascript

/**
 * Action strings are compared verbatim, so each value must match the text used on the JavaScript
 * side; renaming a constant is harmless, changing its string is not.
 */
internal const val HANDSHAKE = "handshake"

internal const val HANDSHAKE_ACK = "handshakeResponse"

/** The payments JS script has loaded. */
internal const val LOADED = "loadResponse"

/** The payments JS script has initialized. */
internal const val INITIALIZED = "initializeResponse"

/** The JS handler has loaded successfully. */
internal const val HANDLER_LOADED = "handlerLoadedResponse"

internal const val AUTHORIZED = "authorizeResponse"

internal const val REAUTHORIZED = "reauthorizeResponse"

internal const val FINALIZED = "finalizeResponse"

/** The authorization iframe is to be hidden. */
internal const val FULLSCREEN_PREPARE_TO_HIDE = "fullscreenReplaceOverlayResponse"

/** The authorization iframe is to be shown. */
internal const val FULLSCREEN_PREPARE_TO_SHOW = "fullscreenReplaceViewResponse"

/** The authorization iframe is to be hidden. */
internal const val FULLSCREEN_READY_TO_HIDE = "fullscreenReplacedOverlay"

/** The authorization iframe is to be shown. */
internal const val FULLSCREEN_READY_TO_SHOW = "fullscreenReplacedView"


/** The authorization iframe has been shown. */
internal const val FULLSCREEN_SHOWN = "fullscreenShowedOverlay"


/** The authorization iframe has been hidden. */
internal const val FULLSCREEN_HIDDEN = "fullscreenHidOverlay"

/** The authorization iframe is ready to be shown and should be displayed to the user. */
internal const val FULLSCREEN_SHOW = "fullscreenShowOverlayResponse"

/** The authorization iframe is ready to be hidden and should be hidden. */
internal const val FULLSCREEN_HIDE = "fullscreenHideOverlayResponse"

/** The height of the content has changed. */
internal const val LAYOUT = "heightChangedResponse"

internal const val ERROR = "errorResponse"

/**
 * Plain request names; the responses above reuse the same stem with a Response suffix, for example
 * load and loadResponse.
 */
internal const val INITIALIZE = "initialize"

internal const val LOAD = "load"

internal const val AUTHORIZE = "authorize"

internal const val REAUTHORIZE = "reauthorize"

internal const val FINALIZE = "finalize"

internal const val LOG = "logResponse"
