package com.selviren.mobile.sdk.core.payments.util

/**
 * Escapes a string the way a Java or JavaScript string literal writes it, so that JSON can be
 * placed between single quotes in a JavaScript call.
 */
internal object StringEscapeUtils {

    fun escapeJavaStyleString(str: String): String {
        val writer = StringPrintWriter(str.length * 2)
        for (ch in str) {
            when (ch) {
                '\\' -> writer.write("\\\\")
                '\'' -> writer.write("\\'")
                '"' -> writer.write("\\\"")
                '\n' -> writer.write("\\n")
                '\r' -> writer.write("\\r")
                '\t' -> writer.write("\\t")
                '\b' -> writer.write("\\b")
                '\u000c' -> writer.write("\\f")
                else -> if (ch < ' ' || ch > '\u007e') {
                    writer.write(String.format("\\u%04X", ch.code))
                } else {
                    writer.write(ch.code)
                }
            }
        }
        return writer.getString()
    }
}
