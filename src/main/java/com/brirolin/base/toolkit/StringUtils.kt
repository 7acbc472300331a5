package com.brirolin.base.toolkit

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.security.SecureRandom

object StringUtils {

    /** AVIOCTRL_CHAR_ENCODING values of the device protocol. */
    const val CHAR_ENCODING_UTF8 = 0
    const val CHAR_ENCODING_GBK = 1

    private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()

    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?): Boolean = a?.equals(b, ignoreCase = true) ?: (b == null)

    /** Random string of letters and digits with the given length. */
    @JvmStatic
    fun getRandomStr(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)]) }
        return sb.toString()
    }

    /** True when the ICE candidate text is an IPv6 candidate. */
    @JvmStatic
    fun isIPV6Format(candidate: String?): Boolean {
        if (candidate.isNullOrEmpty()) {
            return false
        }
        // candidate:<foundation> <component> <transport> <priority> <address> <port> typ <type> ...
        val address = candidateAddress(candidate) ?: return false
        return address.contains(':')
    }

    /** True when the ICE candidate text is a relay (TURN) candidate. */
    @JvmStatic
    fun isRelay(candidate: String?): Boolean {
        if (candidate.isNullOrEmpty()) {
            return false
        }
        return Regex("typ\\s+relay\\b").containsMatchIn(candidate)
    }

    private fun candidateAddress(candidate: String): String? {
        val match = Regex("candidate:\\S+\\s+\\d+\\s+\\S+\\s+\\d+\\s+(\\S+)\\s+\\d+").find(candidate)
        return match?.groupValues?.get(1)
    }

    /** Decodes device text in the given AVIOCTRL_CHAR_ENCODING, dropping the trailing NUL padding. */
    @JvmStatic
    fun toString(data: ByteArray?, encoding: Int): String {
        if (data == null) {
            return ""
        }
        var end = data.size
        while (end > 0 && data[end - 1] == 0.toByte()) {
            end--
        }
        val charset = if (encoding == CHAR_ENCODING_GBK) Charset.forName("GBK") else Charsets.UTF_8
        return String(data, 0, end, charset)
    }

    /** Name of the charset the bytes most likely use: "UTF-8" when they are valid UTF-8, else "GBK". */
    @JvmStatic
    fun GuessEncoding(data: ByteArray?): String {
        if (data == null) {
            return "UTF-8"
        }
        return try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(data))
            "UTF-8"
        } catch (e: CharacterCodingException) {
            "GBK"
        }
    }
}
