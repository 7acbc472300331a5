/*
 * Pairs an optional header with a required payload byte array.
 */
package com.brirolin.core.media.source

data class ExtendedData(
    val header: ByteArray? = null,
    val data: ByteArray,
) {}
