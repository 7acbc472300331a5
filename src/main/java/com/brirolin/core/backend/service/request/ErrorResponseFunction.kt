/*
 * Wraps a thrown error into an HttpResponse holding -1, -1 and its message, or an empty string if
 * there is none, and passes it to the consumer.
 */
package com.brirolin.core.backend.service.request

import androidx.core.util.Consumer

class ErrorResponseFunction(private val consumer: Consumer<HttpResponse>) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val resp = HttpResponse(-1, -1, e.message ?: "",null, null, null)
        consumer.accept(resp)
    }
}
