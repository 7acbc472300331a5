/*
 * Outcome of one push test step; timestamp defaults to construction time in epoch milliseconds.
 */
package com.brirolin.core.auto.test

data class PushTestRecord(
    val testIndex: Int,
    val testName: String,
    val success: Boolean = false,
    val errorMessage: String = "",
    val details: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
