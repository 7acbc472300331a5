/*
 * Wraps a key lambda and calls it on every invocation, returning its string unchanged.
 */
package com.braradex.app.device.activity.play.multi.fragment

internal class ForwardingKeyFactory(private val keyFactory: () -> String) : () -> String {
    override fun invoke(): String {
        return keyFactory()
    }
}
