/*
 * Outcome of a push configuration step: success flag, error message and details.
 */
package com.brirolin.core.auto.test

data class PushConfigResult(
    val success: Boolean,
    val errorMessage: String,
    val details: String
)
