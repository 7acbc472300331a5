package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp

/**
 * Sends instructions (IO control messages) to a device and hands out what it sends back.
 *
 * A request is built with [create], given its payload and sent; its consumer gets the payload of
 * the device's response (command id + 1), or the result carried by the device's generic response
 * (id 1) for that command, or an error when the device is not connected or does not answer in
 * time.
 */
abstract class DeviceInstruct {

    companion object {
        const val DEFAULT_TIMEOUT_MS = 10_000L
    }

    /**
     * Starts a request for the command [id].
     */
    fun create(id: Int): Request = Request(this, id)

    /**
     * Every instruction the device sends is passed to [consumer], on the main thread.
     */
    abstract fun observeOnReceive(consumer: Consumer<Instruction>)

    abstract fun unObserveOnReceive(consumer: Consumer<Instruction>)

    internal abstract fun send(request: Request, consumer: Consumer<Resp<*>>)

    /**
     * One instruction to send.
     */
    class Request internal constructor(private val owner: DeviceInstruct, val id: Int) {

        var data: ByteArray = ByteArray(0)
            private set

        var timeout: Long = DEFAULT_TIMEOUT_MS
            private set

        var responseIgnored: Boolean = false
            private set

        fun data(data: ByteArray): Request {
            this.data = data
            return this
        }

        /**
         * How long to wait for the device's response, in milliseconds.
         */
        fun timeout(timeout: Long): Request {
            this.timeout = timeout
            return this
        }

        /**
         * The consumer is answered as soon as the instruction is handed to the transport.
         */
        fun ignoreResponse(): Request {
            this.responseIgnored = true
            return this
        }

        /**
         * Sends it; the consumer is called once, on the main thread, with the response payload.
         */
        @JvmName("sendForBytes")
        fun send(consumer: Consumer<Resp<ByteArray>>) {
            @Suppress("UNCHECKED_CAST")
            owner.send(this) { resp -> consumer.accept(resp as Resp<ByteArray>) }
        }

        /**
         * As above, for consumers that type the response themselves (for example Resp<Void> when
         * the payload is of no interest).
         */
        fun <T> send(consumer: Consumer<Resp<T>>) {
            @Suppress("UNCHECKED_CAST")
            owner.send(this) { resp -> consumer.accept(resp as Resp<T>) }
        }
    }
}
