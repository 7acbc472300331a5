package com.brirolin.core.device.facade

/**
 * Allows at most [maxAttempts] retries between two resets.
 */
class LimitReconnectStrategy(private val maxAttempts: Int = DEFAULT_MAX_ATTEMPTS) : ReconnectStrategy {

    companion object {
        const val DEFAULT_MAX_ATTEMPTS = 3
    }

    private var attempts = 0

    @Synchronized
    override fun shouldReconnect(): Boolean {
        if (attempts >= maxAttempts) {
            return false
        }
        attempts++
        return true
    }

    @Synchronized
    override fun reset() {
        attempts = 0
    }
}
