/*
 * Lifecycle contract for an audio recorder: set callback and output, prepare, which may throw
 * IOException, start, pause or resume, stop, then release.
 */
package com.braradex.core.recorder.engine

import java.io.FileDescriptor
import java.io.IOException

interface Recorder {

    fun setRecorderCallback(callback: RecorderCallback)

    fun setOutputFile(path: String)

    fun setOutputFile(fileDescriptor: FileDescriptor)

    @Throws(IOException::class)
    fun prepare()

    fun start()

    fun stop()

    fun pause()

    fun resume()

    fun getMaxAmplitude(): Int

    fun release()

}
