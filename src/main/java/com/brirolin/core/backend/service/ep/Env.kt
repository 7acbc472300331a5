package com.brirolin.core.backend.service.ep

/**
 * Platform environment the SDK runs against.
 */
enum class Env {
    PRODUCT,
    PRE_PRODUCT,
    TEST
}
