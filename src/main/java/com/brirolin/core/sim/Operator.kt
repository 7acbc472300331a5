/*
 * Lists three mobile carriers, each tied to the lowercase string that carrier values are matched
 * against.
 */
package com.brirolin.core.sim

enum class Operator(val value: String) {
    CHINA_MOBILE("china_mobile"),

    CHINA_UNICOM("china_unicom"),

    CHINA_TELECOM("china_telecom")
}
