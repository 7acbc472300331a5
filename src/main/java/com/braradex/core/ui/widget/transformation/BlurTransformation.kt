package com.braradex.core.ui.widget.transformation

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.scale
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.roundToInt

/**
 * A Coil transformation that blurs the image: it is scaled down by [sampling], blurred with three
 * box-blur passes of [radius] pixels (close to a Gaussian blur), and returned at the reduced size
 * (the image view scales it back up).
 */
class BlurTransformation @JvmOverloads constructor(
    private val context: Context,
    private val radius: Float = DEFAULT_RADIUS,
    private val sampling: Float = DEFAULT_SAMPLING
) : Transformation {

    init {
        require(radius in 0f..25f) { "radius must be in [0, 25]." }
        require(sampling > 0f) { "sampling must be > 0." }
    }

    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = (input.width / sampling).roundToInt().coerceAtLeast(1)
        val height = (input.height / sampling).roundToInt().coerceAtLeast(1)
        val source = input.copy(Bitmap.Config.ARGB_8888, false)
        val output = if (width == source.width && height == source.height) {
            source.copy(Bitmap.Config.ARGB_8888, true)
        } else {
            source.scale(width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        }
        val r = radius.roundToInt()
        if (r < 1) return output
        val pixels = IntArray(width * height)
        output.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        repeat(3) {
            boxBlur(pixels, buffer, width, height, r, horizontal = true)
            boxBlur(buffer, pixels, width, height, r, horizontal = false)
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    /** One box-blur pass along rows (horizontal) or columns, edges repeated, from [src] to [dst]. */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val window = 2 * r + 1
        for (line in 0 until lines) {
            fun at(i: Int): Int {
                val c = i.coerceIn(0, length - 1)
                return if (horizontal) line * width + c else c * width + line
            }
            var a = 0; var red = 0; var green = 0; var blue = 0
            for (i in -r..r) {
                val p = src[at(i)]
                a += p ushr 24; red += (p shr 16) and 0xFF; green += (p shr 8) and 0xFF; blue += p and 0xFF
            }
            for (i in 0 until length) {
                dst[at(i)] = ((a / window) shl 24) or ((red / window) shl 16) or ((green / window) shl 8) or (blue / window)
                val out = src[at(i - r)]
                val inp = src[at(i + r + 1)]
                a += (inp ushr 24) - (out ushr 24)
                red += ((inp shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                green += ((inp shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                blue += (inp and 0xFF) - (out and 0xFF)
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = 31 * radius.hashCode() + sampling.hashCode()

    private companion object {
        const val DEFAULT_RADIUS = 10f
        const val DEFAULT_SAMPLING = 1f
    }
}
