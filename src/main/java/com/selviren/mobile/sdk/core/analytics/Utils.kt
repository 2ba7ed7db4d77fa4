/*
 * Provides stateless helpers: app label and version lookups, an uppercase hex SHA-1 of a string,
 * and an AES-CBC encrypt/decrypt pair. Both cipher methods derive the same 16-byte key, so decrypt
 * reads what encrypt writes, which is Base64 of a random IV followed by the ciphertext.
 */
package com.selviren.mobile.sdk.core.analytics

import android.content.Context
import android.os.Build
import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class Utils{
    companion object{
                /**
                 * Returns the label that the package manager resolves for this app, or "unknown"
                 * if that lookup gives null.
                 */
                fun getApplicationName(context: Context): String {
            val packageManager = context.packageManager
            val applicationInfo = context.applicationInfo
            return packageManager.getApplicationLabel(applicationInfo)?.toString() ?: "unknown"
        }

        /**
         * Reads versionName for this app's own package; a null versionName becomes "unknown".
         */
        fun getApplicationVersion(context: Context): String {
            return context.packageManager.getPackageInfo(context.packageName, 0)
                .versionName ?: "unknown"
        }

        /**
         * Each digest byte becomes two uppercase hex digits, so the 20-byte SHA-1 gives 40
         * characters.
         */
        fun toHexSHA1(input: String) = MessageDigest
            .getInstance("SHA-1")
            .run {
                update(input.toByteArray(Charset.forName("UTF-8")))
                digest().joinToString("") { String.format("%02X", it) }
            }

        fun encrypt(value: String): String {

            val algorithm = "AES/CBC/PKCS5Padding"
            val key = "ENCRYPTION_KEY_PLACEHOLDER"
            // Keeps the first 16 of SHA-256's 32 bytes, giving an AES-128 key; decrypt must derive
            // it the same way.
            val secret = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16)

            val cryptor = Cipher.getInstance(algorithm)

            val secureRandom = SecureRandom()
            // AES blocks are 16 bytes, so this IV is 16 bytes, which matches the fixed split in
            // decrypt.
            val iv = ByteArray(cryptor.blockSize)
            secureRandom.nextBytes(iv)

            cryptor.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secret, "AES"), IvParameterSpec(iv))
            // A 3-byte input pads to 16 bytes of ciphertext, so stored is 32 bytes and the Base64
            // result is 44 characters.
            val encrypted = cryptor.doFinal(value.toByteArray())

            // Output layout: IV followed by the ciphertext
            val stored = ByteArray(iv.size + encrypted.size)
            System.arraycopy(iv, 0, stored, 0, iv.size)
            System.arraycopy(encrypted, 0, stored, iv.size, encrypted.size)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getEncoder().encodeToString(stored)
            } else {
                Base64.encodeToString(stored, Base64.DEFAULT)
            }
        }

        fun decrypt(input: String): String {

            val algorithm = "AES/CBC/PKCS5Padding"
            val key = "ENCRYPTION_KEY_PLACEHOLDER"
            val secret = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16)

            val cryptor = Cipher.getInstance(algorithm)

            val encryptedData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(input)
            } else {
                Base64.decode(input, Base64.DEFAULT)
            }
            // Takes the first 16 bytes as the IV and the rest as ciphertext, so the same key and
            // IV reverse the encrypt step.
            val iv = ByteArray(16)
            System.arraycopy(encryptedData, 0, iv, 0, iv.size)
            cryptor.init(Cipher.DECRYPT_MODE, SecretKeySpec(secret, "AES"), IvParameterSpec(iv))

            val valueBytes = ByteArray(encryptedData.size - iv.size)
            System.arraycopy(encryptedData, iv.size, valueBytes, 0, valueBytes.size)

            val decrypted = cryptor.doFinal(valueBytes)

            return String(decrypted, Charset.forName("UTF-8"))
        }

    }
}
