package com.brirolin.core.device.talk

import androidx.core.util.Consumer

/**
 * A step between the microphone and the device in talkback: takes each captured PCM buffer in
 * [emit] and passes what it makes of it to [output], which hands it to the consumer set by the
 * talkback.
 */
abstract class Transform {

    private var consumer: Consumer<ByteArray>? = null

    fun setConsumer(consumer: Consumer<ByteArray>?) {
        this.consumer = consumer
    }

    /**
     * One captured PCM buffer.
     */
    abstract fun emit(pcmDataInput: ByteArray)

    /**
     * Passes a processed buffer on; dropped while no consumer is set.
     */
    protected fun output(pcmData: ByteArray) {
        consumer?.accept(pcmData)
    }
}
