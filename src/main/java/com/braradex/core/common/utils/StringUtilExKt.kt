/*
 * String extensions that compute a display length, weighing Han characters as three and everything
 * else as one, and look up an enum constant by name, yielding null when nothing matches.
 */
package com.braradex.core.common.utils

import com.blankj.utilcode.util.LogUtils

fun String.lengthMixed(): Int {
    var length = 0
    toCharArray().forEach {
        LogUtils.e("[$it] script : ${Character.UnicodeScript.of(it.code)}")
        // The length is counted per UTF-16 char. For example, "ab中" gives 1 + 1 + 3 = 5.
        length += if (Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN) {
            3
        } else {
            1
        }
    }
    return length
}

inline fun <reified T : Enum<T>> String.toEnumOrNull(ignoreCase: Boolean = false): T? {
    return try {
        // With ignoreCase the name is only uppercased, so it matches only constants whose names
        // are all uppercase. For example, "red" becomes "RED".
        enumValueOf<T>(if (ignoreCase) uppercase() else this)
    } catch (_: Exception) {
        null
    }
}
