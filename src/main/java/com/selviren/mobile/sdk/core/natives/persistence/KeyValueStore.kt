package com.selviren.mobile.sdk.core.natives.persistence

/**
 * String values kept across app starts.
 */
internal interface KeyValueStore {

    /** Stores [value] under [key]; [synchronous] writes it before returning. */
    fun put(key: String, value: String, synchronous: Boolean)

    fun get(key: String): String?

    fun getAllValues(): Map<String, String>
}
