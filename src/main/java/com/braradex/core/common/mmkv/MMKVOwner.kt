package com.braradex.core.common.mmkv

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Owns one MMKV instance (file [mmapID]); properties declared with the mmkv* delegates below are
 * stored in it under their property name. MMKV.initialize must have run before the first access.
 */
open class MMKVOwner(val mmapID: String) {
    val kv: MMKV by lazy { MMKV.mmkvWithID(mmapID) }
}

fun MMKVOwner.mmkvString(default: String = "") = MMKVProperty(
    { kv.decodeString(it, default) ?: default },
    { key, value: String -> kv.encode(key, value) }
)

fun MMKVOwner.mmkvInt(default: Int = 0) = MMKVProperty(
    { kv.decodeInt(it, default) },
    { key, value: Int -> kv.encode(key, value) }
)

fun MMKVOwner.mmkvBool(default: Boolean = false) = MMKVProperty(
    { kv.decodeBool(it, default) },
    { key, value: Boolean -> kv.encode(key, value) }
)

inline fun <reified T : Parcelable> MMKVOwner.mmkvParcelable(default: T) = MMKVProperty(
    { kv.decodeParcelable(it, T::class.java) ?: default },
    { key, value: T -> kv.encode(key, value) }
)

class MMKVProperty<V>(
    private val decode: (String) -> V,
    private val encode: (String, V) -> Unit
) : ReadWriteProperty<MMKVOwner, V> {
    override fun getValue(thisRef: MMKVOwner, property: KProperty<*>): V = decode(property.name)

    override fun setValue(thisRef: MMKVOwner, property: KProperty<*>, value: V) {
        encode(property.name, value)
    }
}
