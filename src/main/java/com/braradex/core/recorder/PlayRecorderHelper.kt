package com.braradex.core.recorder

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

/**
 * Plays back recorded or downloaded voice files, one at a time.
 */
class PlayRecorderHelper private constructor() {

    companion object {
        private const val TAG = "PlayRecorderHelper"

        @JvmField
        val instance = PlayRecorderHelper()

        fun getInstance(): PlayRecorderHelper = instance
    }

    private var mediaPlayer: MediaPlayer? = null

    fun initMediaPlayer(context: Context) {
        if (mediaPlayer != null) return
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
        }
    }

    /**
     * Stops what is playing and plays the file at [path].
     */
    fun play(path: String) {
        val player = mediaPlayer ?: MediaPlayer().also { mediaPlayer = it }
        try {
            player.reset()
            player.setDataSource(path)
            player.setOnPreparedListener { it.start() }
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "play $path failed", e)
        }
    }

    fun stop() {
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
        }
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
