package com.braradex.core.common.platform

/**
 * Implemented by the Application: sets up the TG SDK (app id, language, auth token) once the user
 * has agreed or logged in.
 */
interface TgServiceProxy {

    /**
     * @param isResetToken true when the stored login token changed and must be configured again.
     */
    fun initialize(isResetToken: Boolean = false)
}
