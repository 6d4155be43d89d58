/*
 * One stateless call turns a Base64 IV, ciphertext and tag into UTF-8 text. The tag arrives
 * separately and is appended to the ciphertext, because the Java GCM cipher reads the tag from the
 * end of its input.
 */
package app.notify

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts AES-GCM payloads with a key that is the SHA-256 of the device id.
 */
class GcmDecryptor {

    fun decryptGcm(deviceId: String, ivB64: String, ciphertextB64: String, tagB64: String): String {
        // SHA-256 yields 32 bytes, so the key is always AES-256 whatever the id's length.
        val key = MessageDigest.getInstance("SHA-256")
            .digest(deviceId.toByteArray(Charsets.UTF_8))
            .let { SecretKeySpec(it, "AES") }

        val iv = Base64.decode(ivB64, Base64.DEFAULT)
        val ciphertext = Base64.decode(ciphertextB64, Base64.DEFAULT)
        val tag = Base64.decode(tagB64, Base64.DEFAULT)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // 128 is the tag length in bits, so tag must hold 16 bytes; a wrong tag or key makes
        // doFinal throw, and nothing here catches it.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
        // Example: 20 ciphertext bytes and a 16-byte tag give a 36-byte buffer with the tag
        // starting at index 20.
        val combined = ByteArray(ciphertext.size + tag.size)
        System.arraycopy(ciphertext, 0, combined, 0, ciphertext.size)
        System.arraycopy(tag, 0, combined, ciphertext.size, tag.size)
        return String(cipher.doFinal(combined), Charsets.UTF_8)
    }
}
