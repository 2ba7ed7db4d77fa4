package com.selviren.mobile.sdk.core.natives.persistence

import android.content.Context

/**
 * A [KeyValueStore] in the app's shared preferences, one file per [Mode]: SDK for the SDK's own
 * data, KP for the data the payments wrapper asks to keep.
 */
internal class SharedPrefsKeyValueStore(mode: Mode, context: Context) : KeyValueStore {

    enum class Mode(val fileName: String) {
        SDK("selviren-sdk-store"),
        KP("selviren-kp-store")
    }

    private val preferences = context.getSharedPreferences(mode.fileName, Context.MODE_PRIVATE)

    override fun put(key: String, value: String, synchronous: Boolean) {
        val editor = preferences.edit().putString(key, value)
        if (synchronous) editor.commit() else editor.apply()
    }

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun getAllValues(): Map<String, String> =
        preferences.all.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()
}
