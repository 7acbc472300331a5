/*
 * Maps the JSON envelope of every response: ok, code, msg, requestid, status and a raw data
 * element. Helpers read data as an array or object, or bind it to a class or Type with the shared
 * Gson. Success requires both ok == 1 and code == 200.
 */
package com.brirolin.core.backend.service.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class HttpResponse(
        @SerializedName("ok")
        var ok: Int? = 1,

        @SerializedName("code")
        val code: Int? = 0,

        @SerializedName("msg")
        val message: String? = null,


        /**
         * HTTP请求的会话标识.
         */
        @SerializedName("requestid")
        val requestId: String? = null,

        @SerializedName("data")
        val data: JsonElement? = null,

        /**
         * 消息状态.
         */
        @SerializedName("status")
        val status: String? = null
) {

    inline fun <reified T> genericType(): Type {
        // Reified T builds an anonymous GenericType<T> subclass, whose type can then be passed to
        // parse(Type).
        return object : GenericType<T>() {}.type
    }

    /**
     * Transform [data] field as a JSON array
     */
    fun asJsonArray(): JsonArray? {
        return if (data != null && data.isJsonArray) data.asJsonArray
        else null
    }

    /**
     * Transform [data] field as a JSON object
     */
    fun asJsonObject(): JsonObject? {
        return if (data != null && data.isJsonObject) data.asJsonObject
        else null
    }

    /**
     * 是否是成功的。
     * 除了ok == 1之外，还要 code == 200
     */
    fun isSuccess(): Boolean {
        // With the defaults, ok 1 and code 0 give false, and only an explicit code 200 with ok 1
        // gives true.
        return ok == 1 && code == 200
    }

    /**
     * Property form of [isSuccess], for callers that read it as a property.
     */
    @get:JvmName("isSuccessful")
    val isSuccess: Boolean
        get() = isSuccess()

    /**
     * 将 data字段 解析为T的对象
     */
    fun <T> parse(clazz: Class<T>): T? {
        return try {
            // A null data yields null, and data that does not match clazz is caught and also
            // returns null.
            gson.fromJson<T>(data?.toString(), clazz)
        } catch (e: Throwable) {
            null
        }
    }
    fun <T> parse(type: Type): T? {
        return try {
            gson.fromJson<T>(data?.toString(), type)
        } catch (e: Throwable) {
            null
        }
    }
}
