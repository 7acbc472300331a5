/*
 * Holds the settings for one synthesis request and can only be created through Builder, because
 * its constructor is private. Builder keeps its own defaults: cloud engine, xiaoyu voice, 50 for
 * speed, pitch and volume, music stream and focus on. build copies these into a fresh object.
 * SpeechSynthesizerHelper.setParam then reads the engine, stream, focus, voice, speed, pitch,
 * volume and saveFile, turning numbers into strings for the SDK.
 */
package com.braradex.app.device.helper

import android.media.AudioManager

/**
 * 播放参数。
 */
class TtsParameter private constructor() {
    var fileName: String? = null
    /** 是否保存合成文件。默认 false */
    var saveFile: Boolean = false
    /** 引擎选择。默认 cloud */
    var engineType: String = "cloud"
    /** 发音人选择。默认 xiaoyu */
    var voiceName: String = VoiceName.MALE_XIAO_YU.value
    /** 合成语速 */
    var speed = 50
    /** 合成音调 */
    var pitch = 50
    /** 合成音量 */
    var volume = 50
    /** 播放器音频流类型 */
    var streamType = AudioManager.STREAM_MUSIC
    /** 音频格式 默认 wav */
    var audioFormat: String = "wav"
    /** 音频焦点默认抢夺 */
    var focus: Boolean = true
    /**
     * Stores the language code string, such as zh_cn, not the enum.
     */
    var language: String = TtsLanguage.ZH.value

    /**
     * 构造器。
     */
    class Builder {
        /** 引擎选择。默认 cloud */
        private var engineType: String = "cloud"
        /** 发音人选择。默认 xiaoyu */
        private var voiceName: String = VoiceName.MALE_XIAO_YU.value
        /** 合成语速 */
        private var speed = 50
        /** 合成音调 */
        private var pitch = 50
        /** 合成音量 */
        private var volume = 50
        /** 播放器音频流类型 */
        private var streamType = AudioManager.STREAM_MUSIC
        /** 音频格式 默认 wav */
        private var audioFormat: String = "wav"
        /** 音频焦点默认抢夺 */
        private var focus: Boolean = true
        private var language: String = TtsLanguage.ZH.value

        /**
         * 设置引擎选择。默认 cloud
         */
        fun setEngineType(type: String = "cloud"): Builder {
            // The default argument lets setEngineType() with no value restore cloud.
            engineType = type
            return this
        }

        /**
         * 音频格式 默认 wav
         */
        fun setAudioFormat(format: String): Builder {
            audioFormat = format
            return this
        }

        /**
         * 选择发音人。默认 xiaoyu
         */
        fun setVoiceName(voice: VoiceName): Builder {
            // Keeps only the enum's string, so FEMALE_XIAO_YAN becomes xiaoyan, which setParam
            // passes as VOICE_NAME.
            voiceName = voice.value
            return this
        }

        /**
         * 语速
         */
        fun setSpeed(speed: Int): Builder {
            // Not range-checked here; setParam sends the value to the SDK as its decimal string.
            this.speed = speed
            return this
        }

        /**
         * 音调
         */
        fun setPitch(pitch: Int): Builder {
            this.pitch = pitch
            return this
        }

        /**
         * 音量
         */
        fun setVolume(volume: Int): Builder {
            this.volume = volume
            return this
        }

        fun setLanguage(language: TtsLanguage): Builder {
            this.language = language.value
            return this
        }

        /**
         * 是否抢夺焦点。
         */
        fun setFocus(focus: Boolean): Builder {
            this.focus = focus
            return this
        }

        /**
         * 构建 [TtsParameter]
         */
        fun build(): TtsParameter {
            // Each build returns a new object, so one Builder can produce several independent
            // parameter sets; streamType has no setter, so it always stays STREAM_MUSIC.
            val parameter = TtsParameter()

            // 设置参数
            parameter.engineType = engineType
            parameter.voiceName = voiceName
            parameter.speed = speed
            parameter.pitch = pitch
            parameter.volume = volume
            parameter.streamType = streamType
            parameter.audioFormat = audioFormat
            parameter.focus = focus
            parameter.language = language
            return parameter
        }
    }
}
