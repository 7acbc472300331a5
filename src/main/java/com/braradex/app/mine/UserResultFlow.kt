package com.braradex.app.mine

import com.braradex.core.data.database.model.UserEntity
import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each user [flow] emits, wrapped as [LatteResult.Success].
 */
class UserResultFlow<T>(
    private val flow: Flow<T>
) : Flow<LatteResult<UserEntity>> {

    override suspend fun collect(collector: FlowCollector<LatteResult<UserEntity>>) {
        flow.collect(UserSuccessCollector(collector))
    }
}
