/*
 * Maps a carrier string to the Operator whose value equals it exactly, or to null.
 */
package com.brirolin.core.sim

fun getOperatorByValue(value: String): Operator? {
    for (oper in Operator.values()) {
        if (oper.value == value) {
            return oper
        }
    }

    return null
}
