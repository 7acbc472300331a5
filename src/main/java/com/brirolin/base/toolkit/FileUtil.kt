package com.brirolin.base.toolkit

import android.content.Context
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtil {

    /** Copies [src] to [dest], creating the parent folder of [dest]; throws on failure. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(src: File, dest: File) {
        dest.parentFile?.mkdirs()
        FileInputStream(src).use { input ->
            FileOutputStream(dest).use { output -> input.copyTo(output) }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(srcPath: String, dest: File) = copyFile(File(srcPath), dest)

    /** Deletes a folder with everything in it (or a single file). */
    @JvmStatic
    fun deleteDirectory(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        return File(path).deleteRecursively()
    }

    /**
     * Zips the file or folder at [srcPath] into [zipPath]. Entries are named relative to the folder,
     * so the archive holds its content without the folder itself.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zip(srcPath: String, zipPath: String) {
        val src = File(srcPath)
        val zipFile = File(zipPath)
        zipFile.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
            if (src.isDirectory) {
                src.walkTopDown().filter { it.isFile && it.absolutePath != zipFile.absolutePath }.forEach { file ->
                    addEntry(zos, file, file.relativeTo(src).path.replace(File.separatorChar, '/'))
                }
            } else if (src.isFile) {
                addEntry(zos, src, src.name)
            }
        }
    }

    private fun addEntry(zos: ZipOutputStream, file: File, name: String) {
        zos.putNextEntry(ZipEntry(name))
        BufferedInputStream(FileInputStream(file)).use { it.copyTo(zos) }
        zos.closeEntry()
    }

    /** Cache folder of the app: the external one when available, the internal one otherwise. */
    @JvmStatic
    fun getCacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir

    /** Path of [fileName] inside the app's (external) cache folder; "" before the SDK is initialised. */
    @JvmStatic
    fun getExternalCacheFilePath(fileName: String): String {
        return try {
            File(getCacheDir(GlobalApplicationContext.application()), fileName).absolutePath
        } catch (e: IllegalStateException) {
            ""
        }
    }

    /** [fileName] inside the app's files folder (external when available). */
    @JvmStatic
    fun getDiskFileDir(context: Context, fileName: String): File {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return File(dir, fileName)
    }
}
