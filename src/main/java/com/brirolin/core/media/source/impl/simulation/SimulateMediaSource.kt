/*
 * Simulates a live media source. A background producer loop emits the same PNG-encoded bitmap as a
 * video frame, and successive fixed-size chunks of a file as audio frames, through the notify
 * callbacks. start resets the file offset and spawns a FrameProducer thread, and stop clears the
 * running flag. The loop ends once the file is exhausted, once the flag drops, or once a newer
 * thread replaces it.
 */
package com.brirolin.core.media.source.impl.simulation

import android.graphics.Bitmap
import android.util.Log
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.data.http.entity.AVFrames
import java.io.ByteArrayOutputStream
import java.io.RandomAccessFile

class SimulateMediaSource(
    private val path: String, private val bitmap: Bitmap,
) : MediaSource() {


    /**
     * Bytes per audio frame. Each read takes exactly this many, so a trailing remainder shorter
     * than a chunk is never emitted.
     */
    private val chunkSize = 320

    /**
     * File position of the next audio chunk; -1 marks the end of the file and makes the producer
     * loop return.
     */
    private var readOffset = 0L


    private fun readAudioFrame(timestamp: Long): MediaFrame? {
        try {
            val audiFile = RandomAccessFile(path, "rw")
            val bFrame = ByteArray(chunkSize)
            // The file is reopened for every frame and closed again by use.
            val readLen: Int = audiFile.use {
                // Reads only when a full chunk remains. With a 1000-byte file, offsets 0, 320 and
                // 640 succeed, and offset 960 fails because 1280 > 1000.
                if (readOffset + chunkSize <= audiFile.length()) {
                    audiFile.seek(readOffset)
                    audiFile.read(bFrame, 0, chunkSize)
                } else {
                    -1
                }
            }
            if (readLen != -1) {
                readOffset += chunkSize.toLong()
                return MediaFrame(
                    AVFrames(
                        2,
                        bFrame,
                        timestamp
                    ).apply { mediaCodec = 138 }
                )
            } else {
                readOffset = -1
            }
        } catch (ignored: Throwable) {
        }
        // An exception returns null and leaves readOffset unchanged, so the next tick tries the
        // same chunk again.
        return null
    }

    private fun createPngFrame(timestamp: Long): MediaFrame {
        // The bitmap is compressed once and the bytes are reused for every later video frame, so
        // changes to the bitmap after the first frame are not seen.
        if (pngBytes == null) {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                outputStream
            )
            pngBytes = outputStream.toByteArray()
        }
        return MediaFrame(
            AVFrames(
                1,
                pngBytes!!,
                timestamp
            ).apply { mediaCodec = 79 }
        )
    }

    private var running = false
    private var pngBytes: ByteArray? = null
    private var producerTask: Runnable? = null
    @Volatile
    private var producerThread: Thread? = null
    fun start() {
        if (running) {
            return
        }
        running = true
        readOffset = 0
        // Each start launches a new producer thread and records it in producerThread; producerTask
        // stays unset.
        val thread = Thread(FrameProducer())
        producerThread = thread
        thread.start()
    }

    fun stop() {
        running = false
        readOffset = 0
    }

    /**
     * 40 per tick at 25 frames per second. The loop sleeps only 10 ms per tick, so timestamps
     * advance faster than elapsed time.
     */
    private val timestampStep = (1000f / 25).toInt()
    private var currentTimestamp = 0L

    inner class FrameProducer : Runnable {
        override fun run() {
            while (running) {
                if (readOffset == -1L) {
                    return
                }
                Thread.sleep(10)
                // A thread left over from an earlier start exits once a newer one is recorded, so
                // only the latest producer keeps emitting.
                if (producerThread !== Thread.currentThread()) {
                    return
                }
                currentTimestamp += timestampStep
                // Video and audio produced in the same tick carry the same timestamp.
                if (produceEnabled) {
                    val frame = createPngFrame(currentTimestamp)
                    Log.i("asdasdasfdxx", "======run: " + frame.data.timestamp + " " + frame.data.data.size)
                    notifyVideoFrame(frame)
                }
                if (produceEnabled) {
                    readAudioFrame(currentTimestamp)?.let {
                        Log.i("asdasdasfdxx", "run: " + it.data.timestamp + " " + it.data.data.size)
                        notifyAudioFrame(it)
                    }
                }
            }
        }

    }
}
