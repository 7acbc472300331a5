/*
 * Adapts a Consumer to a Kotlin function type by passing each HttpResponse to it unchanged.
 */
package com.brirolin.core.backend.service.request

import androidx.core.util.Consumer

class ResponseDeliveryFunction(private val consumer: Consumer<HttpResponse>) : (HttpResponse) -> Unit {

    override fun invoke(response: HttpResponse) {
        consumer.accept(response)
    }
}
