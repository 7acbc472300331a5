package com.brirolin.core.backend.service.request

/**
 * HTTP methods that [HttpRequest] sends.
 */
enum class HttpMethod {
    GET,
    POST,
    DELETE,
    PATCH
}
