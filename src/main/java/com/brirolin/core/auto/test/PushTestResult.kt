/*
 * Groups one device's push test records under a single overall success flag.
 */
package com.brirolin.core.auto.test

data class PushTestResult(
    val deviceId: String,
    val overallSuccess: Boolean,
    val testRecords: List<PushTestRecord>
)
