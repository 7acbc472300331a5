package com.braradex.core.common.utils

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Parses a JSON object into a map; throws on malformed JSON, gives an empty map for "null".
 */
fun String.toAnyMap(): Map<String, Any> = toAnyMutableMap()

fun String.toAnyMutableMap(): MutableMap<String, Any> =
    GsonUtils.fromJson<MutableMap<String, Any>>(this, object : TypeToken<LinkedHashMap<String, Any>>() {}.type)
        ?: linkedMapOf()

fun String.toStringMutableMap(): MutableMap<String, String> =
    GsonUtils.fromJson<MutableMap<String, String>>(this, object : TypeToken<LinkedHashMap<String, String>>() {}.type)
        ?: linkedMapOf()
