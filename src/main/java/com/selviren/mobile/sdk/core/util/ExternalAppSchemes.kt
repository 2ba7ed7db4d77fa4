/*
 * Constants giving an external app's URL scheme and Android package name.
 */
package com.selviren.mobile.sdk.core.util

internal const val BANKID = "bankid://"
internal const val BANK_ID_PACKAGE_NAME = "com.bankid.bus"
