/*
 * Room type converters that store maps as JSON text through Gson and read them back, with
 * unreadable text giving an empty map instead of an exception.
 */
package com.braradex.core.data.database.util

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.brirolin.core.value.added.service.Service

class AttributeValueConverter {
    @TypeConverter
    fun mapToString(map: Map<String, Any>): String {
        return GsonUtils.toJson(map)
    }

    @TypeConverter
    fun stringToMap(data: String): Map<String, Any> {
        return try {
            // The anonymous TypeToken subclass keeps the generic type at runtime. Untyped JSON
            // numbers come back as Double, so a stored 3 reads back as 3.0.
            GsonUtils.fromJson<Map<String, Any>>(data, object : TypeToken<Map<String, Any>>() {}.type)
        } catch (e: Exception) {
            // Malformed or non-object text yields an empty, mutable LinkedHashMap rather than
            // failing the database read.
            linkedMapOf()
        }
    }

    @TypeConverter
    fun deviceServicesMapToString(map: Map<String, List<Service>>): String {
        return GsonUtils.toJson(map)
    }

    @TypeConverter
    fun stringToDeviceServicesMap(data: String): Map<String, List<Service>> {
        return try {
            val type = object : TypeToken<Map<String, List<Service>>>() {}.type
            // Each list element is rebuilt as a Service; a parse failure drops the whole map, not
            // single entries.
            GsonUtils.fromJson<Map<String, List<Service>>>(data, type)
        } catch (e: Exception) {
            linkedMapOf()
        }
    }

}
