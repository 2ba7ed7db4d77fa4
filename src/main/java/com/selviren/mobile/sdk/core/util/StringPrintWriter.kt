package com.selviren.mobile.sdk.core.util

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Make it possible to access string from PrintWriter
 */
class StringPrintWriter(initialSize: Int) : PrintWriter(StringWriter(initialSize)) {
    val string: String
        get() {
            // Flush first, so text still buffered in the PrintWriter appears in the result.
            flush()
            return (out as StringWriter).toString()
        }
}
