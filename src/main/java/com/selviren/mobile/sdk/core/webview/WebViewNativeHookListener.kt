package com.selviren.mobile.sdk.core.webview

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * Defining function to which all WebViewNativeHook functions have to follow
 */
internal interface WebViewNativeHookListener {

    /**
     * Function used by WebViewWrapper to pass message from web view.
     *
     * @param message - Message from the wrapper
     */
    fun postMessage(message: WebViewMessage)
    /**
     * Function used to add a target name coming from WebViewWrapper
     *
     * @param targetName - string containing target name coming from WebViewWrapper
     */
    fun addTarget(targetName: String)
    /**
     * Function used to remove a target name coming from WebViewWrapper
     *
     * @param targetName - string containing target name coming from WebViewWrapper
     */
    fun removeTarget(targetName: String)
}
