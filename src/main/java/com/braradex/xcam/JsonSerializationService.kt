package com.braradex.xcam

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * ARouter's SerializationService: objects passed with `withObject` travel as JSON and are read
 * back by the `$$ARouter$$Autowired` injectors.
 */
class JsonSerializationService : SerializationService {
    private val gson = Gson()

    override fun init(context: Context?) {}

    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
