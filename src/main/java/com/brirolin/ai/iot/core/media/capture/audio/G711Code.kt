package com.brirolin.ai.iot.core.media.capture.audio

/**
 * G.711 A-law codec (ITU-T G.711, segment table as in the public-domain reference g711.c).
 */
object G711Code {

    private val SEG_AEND = intArrayOf(0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF)

    private fun linearToALaw(sample: Int): Byte {
        var pcm = sample shr 3
        val mask: Int
        if (pcm >= 0) {
            mask = 0xD5
        } else {
            mask = 0x55
            pcm = -pcm - 1
        }
        var seg = 0
        while (seg < 8 && pcm > SEG_AEND[seg]) seg++
        if (seg >= 8) return (0x7F xor mask).toByte()
        var aval = seg shl 4
        aval = aval or if (seg < 2) (pcm shr 1) and 0x0F else (pcm shr seg) and 0x0F
        return (aval xor mask).toByte()
    }

    private fun aLawToLinear(code: Byte): Short {
        val a = (code.toInt() and 0xFF) xor 0x55
        var t = (a and 0x0F) shl 4
        val seg = (a and 0x70) shr 4
        when (seg) {
            0 -> t += 8
            1 -> t += 0x108
            else -> {
                t += 0x108
                t = t shl (seg - 1)
            }
        }
        return (if (a and 0x80 != 0) t else -t).toShort()
    }

    /**
     * Encodes [size] samples of [pcm] into [code].
     */
    @JvmStatic
    fun G711aEncoder(pcm: ShortArray, code: ByteArray, size: Int) {
        for (i in 0 until size) {
            code[i] = linearToALaw(pcm[i].toInt())
        }
    }

    /**
     * Decodes [size] bytes of [code] into [pcm].
     */
    @JvmStatic
    fun G711aDecoder(pcm: ShortArray, code: ByteArray, size: Int) {
        for (i in 0 until size) {
            pcm[i] = aLawToLinear(code[i])
        }
    }
}
