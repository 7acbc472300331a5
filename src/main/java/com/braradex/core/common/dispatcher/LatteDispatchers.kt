package com.braradex.core.common.dispatcher

enum class LatteDispatchers {
    IO,
}
