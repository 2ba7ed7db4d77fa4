/*
 * Defines the action strings that name bridge messages, each as an internal constant. Most paired
 * names share a stem, and the reply ends in Response, as with AUTHORIZE "authorize" and AUTHORIZED
 * "authorizeResponse".
 */
package com.selviren.mobile.sdk.core.payments.javascript

internal const val INITIALIZE = "initialize"

internal const val LOG = "logResponse"

internal const val HANDSHAKE = "handshake"

internal const val HANDSHAKE_ACK = "handshakeResponse"

/**
 * Constant names need not echo their values; LAYOUT holds heightChangedResponse.
 */
internal const val LAYOUT = "heightChangedResponse"

internal const val HANDLER_LOADED = "handlerLoadedResponse"

internal const val LOAD = "load"

internal const val LOADED = "loadResponse"

internal const val INITIALIZED = "initializeResponse"

/**
 * These fullscreen values carry no Response suffix, so match them by exact value.
 */
internal const val FULLSCREEN_READY_TO_SHOW = "fullscreenReplacedView"

internal const val FULLSCREEN_PREPARE_TO_SHOW = "fullscreenReplaceViewResponse"

internal const val FULLSCREEN_SHOWN = "fullscreenShowedOverlay"

internal const val FULLSCREEN_READY_TO_HIDE = "fullscreenReplacedOverlay"

internal const val FULLSCREEN_PREPARE_TO_HIDE = "fullscreenReplaceOverlayResponse"

internal const val FULLSCREEN_HIDDEN = "fullscreenHidOverlay"

internal const val FULLSCREEN_SHOW = "fullscreenShowOverlayResponse"

internal const val FULLSCREEN_HIDE = "fullscreenHideOverlayResponse"

internal const val AUTHORIZE = "authorize"

internal const val AUTHORIZED = "authorizeResponse"

internal const val FINALIZE = "finalize"

/**
 * The value is finalizedResponse, spelled with a d.
 */
internal const val FINALIZED = "finalizedResponse"

internal const val REAUTHORIZE = "reauthorize"

internal const val REAUTHORIZED = "reauthorizeResponse"

internal const val STORE_KEY_VALUE = "storeKeyValueResponse"

internal const val ERROR = "errorResponse"
