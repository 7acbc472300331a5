package com.braradex.app.mine

import com.braradex.core.data.database.model.UserEntity
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each value in LatteResult.Success and emits it downstream. Values must be UserEntity
 * instances, because null or other types make the cast throw.
 */
class UserSuccessCollector<T>(
    private val collector: FlowCollector<LatteResult<UserEntity>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val newValue: UserEntity = value as UserEntity
        collector.emit(LatteResult.Success(newValue))
    }
}
