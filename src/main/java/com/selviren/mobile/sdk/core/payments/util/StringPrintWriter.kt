/*
 * Collects printed text in memory; getString flushes first, so buffered output is included.
 */
package com.selviren.mobile.sdk.core.payments.util

import java.io.PrintWriter
import java.io.StringWriter

internal class StringPrintWriter(initialSize: Int) : PrintWriter(StringWriter(initialSize)) {

    fun getString(): String {
        flush()
        return (out as StringWriter).toString()
    }
}
