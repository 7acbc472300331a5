/*
 * Hour, minute and second as mutable bytes, plus a reserved byte defaulting to zero.
 */
package com.brirolin.core.universal.instructions

data class Time(
    var hour: Byte,
    var minute: Byte,
    var second: Byte,
    var reserved: Byte = 0x00
)
