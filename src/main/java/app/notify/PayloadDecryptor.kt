/*
 * decrypt returns its input unchanged when the key is blank, when looksEncrypted rejects the
 * input, or when any decryption step throws. Because of this, plaintext and failed decryption come
 * back the same way. deriveAesKey and looksEncrypted are helpers that decrypt calls.
 */
package app.notify

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts `iv:ciphertext` payloads (both Base64) with AES-CBC, using a key derived from the given string.
 */
class PayloadDecryptor {

    fun decrypt(encrypted: String, key: String?): String {
        if (key.isNullOrBlank()) return encrypted
        if (!looksEncrypted(encrypted)) return encrypted

        return try {
            // limit = 2 splits only at the first colon; looksEncrypted has already ensured there
            // are two parts.
            val parts = encrypted.split(":", limit = 2)
            val iv = Base64.decode(parts[0], Base64.DEFAULT)
            val ciphertext = Base64.decode(parts[1], Base64.DEFAULT)
            val aesKey = deriveAesKey(key)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(iv))
            String(cipher.doFinal(ciphertext), Charsets.UTF_8)
        } catch (_: Exception) {
            encrypted
        }
    }

    fun deriveAesKey(key: String): SecretKeySpec {
        // SHA-256 already gives 32 bytes, so the key is AES-256 for a key string of any length.
        val sha256 = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(java.util.Arrays.copyOf(sha256, 32), "AES")
    }

    fun looksEncrypted(value: String): Boolean {
        if (value.startsWith("vless://", ignoreCase = true)) return false
        if (value.trim().startsWith("{")) return false
        val parts = value.split(":", limit = 2)
        // Both sides need at least 16 characters; "abc:defghijklmnopqrs" fails because its first
        // part has only 3.
        if (parts.size != 2 || parts[0].length < 16 || parts[1].length < 16) return false
        return true
    }
}
