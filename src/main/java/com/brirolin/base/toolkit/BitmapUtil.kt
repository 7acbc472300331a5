package com.brirolin.base.toolkit

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {

    /**
     * Writes [bitmap] to [file] in [format] (creating the parent folder); false when it fails,
     * in which case no partial file is left behind.
     */
    @JvmStatic
    @JvmOverloads
    fun saveBitmapToFile(file: File, bitmap: Bitmap?, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 100): Boolean {
        if (bitmap == null || bitmap.isRecycled) {
            return false
        }
        return try {
            file.parentFile?.mkdirs()
            val ok = FileOutputStream(file).use { out ->
                val ret = bitmap.compress(format, quality, out)
                out.flush()
                ret
            }
            if (!ok) {
                file.delete()
            }
            ok
        } catch (e: Exception) {
            file.delete()
            false
        }
    }
}
