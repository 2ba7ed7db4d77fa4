/*
 * PUT_DATA stores a key and value in the SDK-mode shared preferences and answers whether both were
 * given. GET_DATA reads the key and answers with success, plus the key and the value where each is
 * present. A new store object is made for each message, but every one of them opens the same
 * preferences file.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.WebViewMessageActions
import com.selviren.mobile.sdk.core.communication.key
import com.selviren.mobile.sdk.core.communication.value
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.natives.persistence.SharedPrefsKeyValueStore

/**
 * Keeps the page's values across app starts, in the SDK's store.
 */
internal class PersistenceDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == WebViewMessageActions.PUT_DATA ||
        message.action == WebViewMessageActions.GET_DATA

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val store = SharedPrefsKeyValueStore(SharedPrefsKeyValueStore.Mode.SDK, nativeFunctionsController.context)
        val key = message.params.key()
        if (message.action == WebViewMessageActions.PUT_DATA) {
            val value = message.params.value()
            // The synchronous commit puts the value on disk before the answer reaches the page.
            if (key != null && value != null) store.put(key, value, true)
            nativeFunctionsController.respond(message, WebViewMessageActions.PUT_DATA_RESPONSE, key != null && value != null)
        } else {
            val value = key?.let { store.get(it) }
            // For example, key "a" with nothing stored gives {success=false, key=a}, and a message
            // with no key gives {success=false}.
            val params = mapOf("success" to (value != null).toString()) + listOfNotNull(key?.let { "key" to it }, value?.let { "value" to it })
            nativeFunctionsController.sendResponse(message, WebViewMessageActions.GET_DATA_RESPONSE, params)
        }
    }
}
