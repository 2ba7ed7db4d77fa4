/*
 * Names message actions as const strings that are inlined at compile time into each use. Many
 * actions pair with a twin ending in "Response"; others, such as logMessage or heightChanged, have
 * none. Values should stay distinct, since equal strings could not be told apart when compared.
 */
package com.selviren.mobile.sdk.core.communication

internal object WebViewMessageActions {
    /**
     * The handshake pair comes first; its reply value is the request name plus "Response".
     */
    const val HANDSHAKE = "handshake"
    const val HANDSHAKE_RESPONSE = "handshakeResponse"
    const val SHOW_INTERNAL_BROWSER = "showInternalBrowser"
    const val SHOW_INTERNAL_BROWSER_RESPONSE = "showInternalBrowserResponse"
    const val HIDE_INTERNAL_BROWSER = "hideInternalBrowser"
    const val HIDE_INTERNAL_BROWSER_RESPONSE = "hideInternalBrowserResponse"
    const val OPEN_EXTERNAL_BROWSER = "openExternalBrowser"
    const val OPEN_EXTERNAL_APP = "openExternalApp"
    const val OPEN_EXTERNAL_APP_RESPONSE = "openExternalAppResponse"
    const val TOGGLE_LOGGING = "toggleLogging"
    const val TEST_EXTERNAL_APP = "testExternalApp"
    const val TEST_EXTERNAL_APP_RESPONSE = "testExternalAppResponse"
    const val PUT_DATA = "putData"
    const val PUT_DATA_RESPONSE = "putDataResponse"
    const val GET_DATA = "getData"
    const val GET_DATA_RESPONSE = "getDataResponse"
    const val LOG_MESSAGE = "logMessage"
    const val HEIGHT_CHANGED = "heightChanged"
    const val BACK_BUTTON_PRESSED = "backButtonPressed"
    const val NETWORK_REQUEST = "networkRequest"
    const val NETWORK_RESPONSE = "networkResponse"
    /**
     * Fullscreen actions load, show and hide content, or replace, restore or move the web view or
     * overlay; the two load actions have no Response twin.
     */
    const val FULLSCREEN_LOAD_URL = "fullscreenLoadUrl"
    const val FULLSCREEN_LOAD_HTML = "fullscreenLoadHtml"
    const val FULLSCREEN_HIDE = "fullscreenHide"
    const val FULLSCREEN_SHOW = "fullscreenShow"
    const val FULLSCREEN_HIDE_RESPONSE = "fullscreenHideResponse"
    const val FULLSCREEN_SHOW_RESPONSE = "fullscreenShowResponse"
    const val FULLSCREEN_REPLACE_WEBVIEW = "fullscreenReplaceWebView"
    const val FULLSCREEN_RESTORE_WEBVIEW = "fullscreenRestoreWebView"
    const val FULLSCREEN_REPLACE_WEBVIEW_RESPONSE = "fullscreenReplaceWebViewResponse"
    const val FULLSCREEN_RESTORE_WEBVIEW_RESPONSE = "fullscreenRestoreWebViewResponse"
    const val FULLSCREEN_MOVE_WEBVIEW = "fullscreenMoveWebView"
    const val FULLSCREEN_MOVE_WEBVIEW_RESPONSE = "fullscreenMoveWebViewResponse"
    const val FULLSCREEN_REPLACE_OVERLAY = "fullscreenReplaceOverlay"
    const val FULLSCREEN_REPLACE_OVERLAY_RESPONSE = "fullscreenReplaceOverlayResponse"
    /**
     * focusScroll is a lone action with no Response twin.
     */
    const val FOCUS_SCROLL = "focusScroll"
}
