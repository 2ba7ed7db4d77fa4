/*
 * Holds the fixed set of analytics event names as string constants in one object, so code in the
 * same module can refer to an event by a checked Kotlin name instead of repeating a literal. Each
 * value is a lower camelCase string, and no two constants share a value. The object has no state
 * or methods. Webview, bridge and wrapper events come first, then events with a payments prefix,
 * then a block whose values all start with paymentsSdk.
 */
package com.selviren.mobile.sdk.core.analytics

/**
 * Every member is a const val, so its string is copied into each call site at compile time; a
 * changed value only takes effect in code recompiled against it.
 */
object AnalyticsEvents {

    /**
     * Internal, so these names are visible only inside this module even though the object itself
     * is public.
     */
    internal const val WRAPPER_PAGE_LOAD = "wrapperPageLoad"
    internal const val INJECT_USER_SCRIPT_CALLED = "injectUserScriptCalled"
    internal const val NEW_PAGE_WILL_LOAD_IN_WEBVIEW = "newPageWillLoadInWebView"
    internal const val INTERNAL_ERROR = "internalError"
    internal const val ADD_PRIMARY_OWNED_WEBVIEW = "addPrimaryOwnedWebView"
    internal const val ADD_PRIMARY_UNOWNED_WEBVIEW = "addPrimaryUnownedWebView"
    internal const val ADD_SEPARATE_FULLSCREEN_WEBVIEW = "addSeparateFullscreenWebView"
    /**
     * 'addingWebView' and 'addedWebView' differ only in tense, so mixing up the two constants
     * still compiles but reports a different event.
     */
    internal const val ADDING_WEBVIEW = "addingWebView"
    internal const val ADDED_WEBVIEW = "addedWebView"
    /**
     * Differs from NEW_PAGE_WILL_LOAD_IN_WEBVIEW only by the Called suffix, in both name and
     * value; the two are separate events.
     */
    internal const val NEW_PAGE_WILL_LOAD_IN_WEBVIEW_CALLED = "newPageWillLoadInWebViewCalled"
    internal const val NEW_PAGE_WILL_LOAD_FAILED = "newPageWillLoadFailed"
    internal const val INJECTED_NATIVE_HOOK = "injectedNativeHook"
    internal const val NATIVE_HOOK_LOST_IN_WEBVIEW = "nativeHookLostInWebView"
    internal const val INJECT_NATIVE_HOOK_CALLED = "injectNativeHookCalled"
    internal const val WEBVIEW_BRIDGE_MESSAGE = "webViewBridgeMessage"
    internal const val UNHANDLED_WEBVIEW_BRIDGE_MESSAGE = "unhandledWebViewBridgeMessage"
    internal const val INVALID_WEBVIEW_BRIDGE_MESSAGE = "invalidWebViewBridgeMessage"
    internal const val OPEN_INTERNAL_BROWSER = "openInternalBrowser"
    /**
     * Its value differs from 'newPageWillLoadInWebView' only by the missing new prefix, so the two
     * constants must not be swapped.
     */
    internal const val PAGE_WILL_LOAD_IN_WEB_VIEW = "pageWillLoadInWebView"
    internal const val OPEN_BROWSER_FALLBACK_URL = "openBrowserFallbackUrl"
    internal const val SHOW_MARKET_PAGE_FOR_EXTERNAL_APP = "showMarketPageForExternalApp"
    internal const val OPEN_EXTERNAL_APP = "openExternalApp"
    internal const val RETURN_URL_SET = "returnUrlSet"
    internal const val FAILED_TO_VERIFY_URL_FOR_INTERNAL_BROWSER = "failedToVerifyUrlForInternalBrowser"
    internal const val MISSING_MESSAGE_QUEUE_CONTROLLER = "missingMessageQueueController"
    internal const val INJECTED_USER_SCRIPT = "injectedUserScript"
    internal const val MESSAGE_BRIDGE_INIT = "messageBridgeInit"
    internal const val MISSING_SEPARATE_FULLSCREEN_WRAPPER = "missingSeparateFullscreenWrapper"
    internal const val FAILED_TO_LOAD_SEPARATE_FULLSCREEN_URL = "failedToLoadSeparateFullscreenUrl"
    internal const val FAILED_TO_LOAD_SEPARATE_FULLSCREEN_HTML = "failedToLoadSeparateFullscreenHtml"
    /**
     * The value 'commonSdkInit' does not follow the constant's name, so matching a received string
     * back to this constant needs the value, not the name.
     */
    internal const val SDK_INITIALIZED = "commonSdkInit"
    internal const val WRAPPER_INIT = "wrapperInit"
    internal const val PAYMENTS_VIEW_PAGE_LOAD = "paymentsViewPageLoad"
    internal const val PAYMENTS_CONTROLLER_INIT = "paymentsControllerInit"
    internal const val PAYMENTS_MESSAGE_TO_WRAPPER = "paymentsMessageToWrapper"
    internal const val PAYMENTS_MESSAGE_TO_NATIVE = "paymentsMessageToNative"
    internal const val PAYMENTS_FETCH_WRAPPER_SUCCESS = "paymentsFetchWrapperSuccess"
    /**
     * The value 'jsInitScriptMissing' again does not mirror the constant name MISSING_JS_FILE.
     */
    internal const val MISSING_JS_FILE = "jsInitScriptMissing"

    /**
     * The value drops the second Is of the constant name: 'paymentViewIsAvailableChanged'.
     */
    internal const val PAYMENT_VIEW_IS_AVAILABLE_IS_CHANGED = "paymentViewIsAvailableChanged"
    internal const val FAILED_TO_SEND_WEBVIEW_MESSAGE = "failedToSendWebViewMessage"
    internal const val UNHANDLED_WEBVIEW_MESSAGE = "unhandledWebViewMessage"
    internal const val TRYING_TO_SHOW_SEPARATE_FULLSCREEN_TWICE = "tryingToShowSeparateFullscreenTwice"
    internal const val FAILED_TO_SHOW_SEPARATE_FULLSCREEN = "failedToShowSeparateFullscreen"
    internal const val UPDATE_HOOKS_FAILED = "updateHooksFailed"

    /**
     * From here on every value starts with paymentsSdk, while the constants before this block use
     * other prefixes.
     */
    internal const val PAYMENTS_SDK_TRYING_TO_ADD_WEBVIEW_WHEN_ALREADY_ADDED =
        "paymentsSdkTryingToAddWebViewWhenAlreadyAdded"
    internal const val PAYMENTS_SDK_INVALID_SESSION_DATA = "paymentsSdkInvalidSessionData"
    internal const val PAYMENTS_SDK_FAILED_TO_BOOTSTRAP_WRAPPER = "paymentsSdkFailedToBootstrapWrapper"
    internal const val PAYMENTS_SDK_FAILED_TO_FETCH_WRAPPER_FROM_REMOTE = "paymentsSdkFailedToFetchWrapperFromRemote"
    internal const val PAYMENTS_SDK_FAILED_TO_PARSE_MESSAGE_FROM_WRAPPER =
        "paymentsSdkFailedToParseMessageFromWrapper"
    internal const val PAYMENTS_SDK_FAILED_TO_DECODE_INVALID_FIELDS_PARAMETER_FROM_WRAPPER =
        "paymentsSdkFailedToDecodeInvalidFieldsParameterFromWrapper"
    internal const val PAYMENTS_SDK_FAILED_TO_ENCODE_JS_MESSAGE_INTO_JS_CALL =
        "paymentsSdkFailedToEncodeJSMessageIntoJSCall"
    internal const val PAYMENTS_SDK_FAILED_TO_CONVERT_JS_MESSAGE_JSON_DATA_INTO_UTF8_STRING =
        "paymentsSdkFailedToConvertJSMessageJsonDataIntoUtf8String"
    internal const val PAYMENTS_SDK_FAILED_TO_CONVERT_RECEIVED_WRAPPER_MESSAGE_INTO_UTF8_ENCODED_STRING_DATA =
        "paymentsSdkFailedToConvertReceivedWrapperMessageIntoUtf8EncodedStringData"
    internal const val PAYMENTS_SDK_FAILED_TO_CONVERT_JS_MESSAGE_INTO_JSON_DATA =
        "paymentsSdkFailedToConvertJSMessageIntoJsonData"
    internal const val PAYMENTS_SDK_FAILED_TO_SEND_MESSAGE_TO_WRAPPER =
        "paymentsSdkFailedToSendMessageToWrapper"
    internal const val PAYMENTS_SDK_TRYING_TO_PERFORM_ACTION_BEFORE_SDK_IS_INITIALIZED =
        "paymentsSdkTryingToPerformActionBeforeSdkIsInitialized"
    internal const val PAYMENTS_SDK_TRYING_TO_PERFORM_ACTION_BEFORE_WRAPPER_IS_LOADED =
        "paymentsSdkTryingToPerformActionBeforeWrapperIsLoaded"
    internal const val PAYMENTS_SDK_NO_CALLBACK_REGISTERED = "paymentsSdkNoCallbackRegistered"
    internal const val PAYMENTS_SDK_FAILED_TO_CONVERT_INVALID_FIELDS_INTO_JSON_OBJECT =
        "paymentsSdkFailedToConvertInvalidFieldsIntoJsonObject"
    internal const val PAYMENTS_SDK_FAILED_TO_CONVERT_INVALID_FIELDS_INTO_ARRAY_OF_STRINGS =
        "paymentsSdkFailedToConvertInvalidFieldsIntoArrayOfStrings"
    internal const val PAYMENTS_SDK_FAILED_TO_CONVERT_JS_ERROR_INTO_JSON_OBJECT =
        "paymentsSdkFailedToConvertJSErrorIntoJsonObject"
    internal const val PAYMENTS_SDK_RECEIVED_NON_STRING_MESSAGE_FROM_WRAPPER =
        "paymentsSdkReceivedNonStringMessageFromWrapper"
    internal const val PAYMENTS_SDK_RECEIVED_INVALID_ACTION_MESSAGE_FROM_WRAPPER =
        "paymentsSdkReceivedInvalidActionMessageFromWrapper"
    internal const val PAYMENTS_SDK_RECEIVED_NON_INCOMING_ACTION_TYPE_MESSAGE_FROM_WRAPPER =
        "paymentsSdkReceivedNonIncomingActionTypeMessageFromWrapper"
    /**
     * The value is only a label; nothing in this object enforces the rule that its name describes.
     */
    internal const val PAYMENTS_SDK_IS_AVAILABLE_CAN_NOT_BECOME_TRUE_ONCE_BECOME_FALSE =
        "paymentsSdkIsAvailableCanNotBecomeTrueOnceBecomeFalse"
    internal const val PAYMENTS_SDK_FAILED_TO_RESOLVE_FULLSCREEN_URL = "paymentsSdkFailedToResolveFullscreenUrl"
    internal const val PAYMENTS_SDK_EXTERNAL_ACTIVITY_NOT_FOUND = "paymentsSdkExternalActivityNotFound"
    /**
     * The value 'paymentsSdkUriSyntaxException' leaves out the FullscreenLoad part of the constant
     * name.
     */
    internal const val PAYMENTS_SDK_FULLSCREEN_LOAD_URI_SYNTAX_ERROR = "paymentsSdkUriSyntaxException"
    internal const val PAYMENTS_SDK_MISSING_CATEGORY = "paymentsSdkMissingCategory"
    internal const val PAYMENTS_SDK_NOT_INITIALIZED = "paymentsSdkNotInitialized"
    /**
     * A new constant whose value repeats an existing one would make the two events identical as
     * strings.
     */
    internal const val PAYMENTS_SDK_RECEIVED_FULLSCREEN_SHOW_OVERLAY_BEFORE_FULLSCREEN_REPLACE_VIEW =
        "paymentsSdkReceivedFullscreenShowOverlayBeforeFullscreenReplaceView"
}
