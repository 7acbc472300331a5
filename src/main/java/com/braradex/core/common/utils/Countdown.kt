package com.braradex.core.common.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * A utility file containing extension functions for creating countdown timers in different contexts.
 *
 * These extensions allow you to easily set up countdowns in `MavericksViewModel`, `AppCompatActivity`, and `Fragment`.
 *
 * Example usage:
 * ```
 * // In a MavericksViewModel
 * countdown(3 * 60 * 1000L) { remainingTime ->
 *     println("Time remaining: $remainingTime")
 * }
 *
 * // In an AppCompatActivity
 * countdown(3 * 60 * 1000L) { remainingTime ->
 *     updateUi(remainingTime)
 * }
 *
 * // In a Fragment
 * countdown(3 * 60 * 1000L) { remainingTime ->
 *     updateUi(remainingTime)
 * }
 * ```
 */

/**
 * Starts a countdown timer in a `MavericksViewModel`.
 *
 * @param duration The initial countdown duration in milliseconds.
 * @param interval The interval between each countdown tick in milliseconds. Default is 1000ms (1 second).
 * @param downEnd The value to count down to. Default is 0.
 * @param onCountdown A suspending lambda that is called on each countdown tick.
 * @return A [Job] instance which can be used to cancel the countdown if necessary.
 */
fun MavericksViewModel<*>.countdown(
    duration: Long,
    interval: Long = 1000L,
    downEnd: Long = 0L,
    onCountdown: suspend (Long) -> Unit
): Job {
    // The step must be positive, so an interval of zero or less throws when the flow is collected.
    // The last value can stop above downEnd when the steps don't line up: 2500/1000/0 yields 2500,
    // 1500, 500. If duration - interval is below downEnd, only duration is reported.
    return flow {
        (duration - interval downTo downEnd step interval).forEach { value ->
            emit(value)
        }
    }.onEach {
        // The delay comes before the value passes downstream, so each value is reported one
        // interval after the previous callback finishes. The time spent in onCountdown adds to the
        // spacing.
        delay(interval) // Wait interval before emitting the next value
    }.onStart {
        // This emission happens downstream of onEach, so the first value is reported without a
        // delay. Each later value waits one interval. For example, 3000/1000/0 reports 3000 at 0s,
        // 2000 at 1s, 1000 at 2s and 0 at 3s.
        emit(duration) // Initial emit with the full duration
    }.map {
        onCountdown(it) // Call the countdown function with the current value
    }.launchIn(this.viewModelScope) // Collect the flow within the ViewModel's scope
}

fun MavericksViewModel<*>.countUp(
    duration: Long,
    interval: Long = 1000L,
    maxDuration: Long = 0L,
    onCountdown: suspend (Long, Long) -> Unit
): Job {
    // This counts up from duration + interval to maxDuration. With the default maxDuration of 0
    // and a non-negative duration, the range is empty and only duration is reported. For example,
    // 0/1000/3000 reports 0, 1000, 2000, 3000.
    return flow {
        (duration + interval..maxDuration step interval).forEach { value ->
            emit(value)
        }
    }.onEach {
        delay(interval) // Wait interval before emitting the next value
    }.onStart {
        // The start value is emitted after onEach, so it is reported immediately and skips the
        // delay.
        emit(duration) // Initial emit with the full duration
    }.map {
        // maxDuration is passed on every tick so the callback can work out progress.
        onCountdown(it, maxDuration) // Call the countdown function with the current value
    }.launchIn(this.viewModelScope) // Collect the flow within the ViewModel's scope
}

fun Fragment.countUp(
    duration: Long,
    interval: Long = 1000L,
    maxDuration: Long = 0L,
    onCountdown: suspend (Long, Long) -> Unit
): Job {
    // This behaves like the ViewModel version, but it runs in the Fragment's own lifecycleScope,
    // not the view's. It is cancelled only when the Fragment is destroyed.
    return flow {
        (duration + interval..maxDuration step interval).forEach { value ->
            emit(value)
        }
    }.onEach {
        delay(interval) // Wait interval before emitting the next value
    }.onStart {
        emit(duration) // Initial emit with the full duration
    }.map {
        onCountdown(it, maxDuration) // Call the countdown function with the current value
    }.launchIn(this.lifecycleScope) // Collect the flow within the fragment's lifecycle scope
}

/**
 * Starts a countdown timer in an `AppCompatActivity`.
 *
 * @param duration The initial countdown duration in milliseconds.
 * @param interval The interval between each countdown tick in milliseconds. Default is 1000ms (1 second).
 * @param downEnd The value to count down to. Default is 0.
 * @param onCountdown A suspending lambda that is called on each countdown tick.
 * @return A [Job] instance which can be used to cancel the countdown if necessary.
 */
fun AppCompatActivity.countdown(
    duration: Long,
    interval: Long = 1000L,
    downEnd: Long = 0L,
    onCountdown: suspend (Long) -> Unit
): Job {
    // The countdown is cancelled when the Activity is destroyed. Ticks keep arriving while the
    // Activity is stopped.
    return flow {
        (duration - interval downTo downEnd step interval).forEach { value ->
            emit(value)
        }
    }.onEach {
        delay(interval) // Wait interval before emitting the next value
    }.onStart {
        emit(duration) // Initial emit with the full duration
    }.map {
        onCountdown(it) // Call the countdown function with the current value
    }.launchIn(this.lifecycleScope) // Collect the flow within the activity's lifecycle scope
}

/**
 * Starts a countdown timer in a `Fragment`.
 *
 * @param duration The initial countdown duration in milliseconds.
 * @param interval The interval between each countdown tick in milliseconds. Default is 1000ms (1 second).
 * @param downEnd The value to count down to. Default is 0.
 * @param onCountdown A suspending lambda that is called on each countdown tick.
 * @return A [Job] instance which can be used to cancel the countdown if necessary.
 */
fun Fragment.countdown(
    duration: Long,
    interval: Long = 1000L,
    downEnd: Long = 0L,
    onCountdown: suspend (Long) -> Unit
): Job {
    // This runs in the Fragment's lifecycleScope, not the view lifecycle. Callbacks can therefore
    // run after the view is destroyed.
    return flow {
        (duration - interval downTo downEnd step interval).forEach { value ->
            emit(value)
        }
    }.onEach {
        delay(interval) // Wait interval before emitting the next value
    }.onStart {
        emit(duration) // Initial emit with the full duration
    }.map {
        onCountdown(it) // Call the countdown function with the current value
    }.launchIn(this.lifecycleScope) // Collect the flow within the fragment's lifecycle scope
}
