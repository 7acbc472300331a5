package com.braradex.core.data.result

/**
 * An error code of the backend or the device with its message, e.g. for Mavericks' Fail.
 */
class LatteException(val code: Int, val msg: String) : Exception(msg)
