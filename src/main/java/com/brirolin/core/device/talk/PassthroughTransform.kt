/*
 * Passes each PCM buffer to the output unchanged.
 */
package com.brirolin.core.device.talk

class PassthroughTransform : Transform() {
    override fun emit(pcmDataInput: ByteArray) {
        output(pcmDataInput)
    }
}
