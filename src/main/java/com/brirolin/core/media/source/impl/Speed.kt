package com.brirolin.core.media.source.impl

/**
 * Media Source Speed.
 */
enum class Speed {
    x1,
    x2,
    x4;

    /**
     * Returns the underlying [Int] value of this [Speed].
     */
    fun toValue(): Int = when (this) {
        x1 -> 1
        x2 -> 2
        x4 -> 4
    }

    companion object {
        /**
         * Returns the [Speed] that corresponds to the given [value], or `null` if none exists.
         *
         * @param value the integer value of the speed.
         * @return the [Speed] corresponding to the given value, or `null` if the value is invalid.
         */
        fun fromValue(value: Int): Speed? = values().firstOrNull { it.toValue() == value }
    }
}
