package com.brirolin.core.backend.service.request

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures a generic type at runtime through an anonymous subclass, e.g.
 * `object : GenericType<List<Foo>>() {}.type`.
 */
abstract class GenericType<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
