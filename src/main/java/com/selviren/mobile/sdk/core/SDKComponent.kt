/*
 * Enumerates the two component kinds by name: Native and WebView.
 */
package com.selviren.mobile.sdk.core

@Suppress("SpellCheckingInspection")
enum class SDKComponent {
    Native,
    WebView
}
