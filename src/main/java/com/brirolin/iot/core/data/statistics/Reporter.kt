/*
 * Receives each request that Statistics accepts while enabled, for delivery by an implementation.
 */
package com.brirolin.iot.core.data.statistics

interface Reporter {

    fun enqueue(request: Request)
}
