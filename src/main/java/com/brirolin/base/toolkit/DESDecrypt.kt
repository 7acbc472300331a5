package com.brirolin.base.toolkit

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * DES (ECB, PKCS5 padding) decryption of encrypted cloud-storage frames; the key is the first
 * eight bytes of the storage's DES key string.
 */
class DESDecrypt(key: String?) {

    private val cipher: Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding").apply {
        val keyBytes = (key ?: "").toByteArray(Charsets.UTF_8).copyOf(8)
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(keyBytes))
        init(Cipher.DECRYPT_MODE, secretKey)
    }

    @Throws(Exception::class)
    fun decrypt(data: ByteArray): ByteArray = synchronized(cipher) { cipher.doFinal(data) }
}
