package com.braradex.core.common.dispatcher

import javax.inject.Qualifier

/**
 * Qualifier that picks the coroutine dispatcher of the given kind, e.g.
 * `@Dispatcher(LatteDispatchers.IO) io: CoroutineDispatcher`.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatcher(val latterDispatchers: LatteDispatchers)
