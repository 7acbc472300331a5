/*
 * Suspends for three seconds, then emits zero to the flow's collector.
 */
package com.braradex.app.device.activity.play

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Int>.emitZeroAfterDelay() {
    delay(3_000)
    emit(0)
}
