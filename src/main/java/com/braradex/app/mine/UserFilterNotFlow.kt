package com.braradex.app.mine

import com.braradex.core.data.database.model.UserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [flow] without its null values: the stored user once a row exists.
 */
class UserFilterNotFlow(
    private val flow: Flow<UserEntity?>
) : Flow<UserEntity> {

    override suspend fun collect(collector: FlowCollector<UserEntity>) {
        flow.collect { value ->
            if (value != null) {
                collector.emit(value)
            }
        }
    }
}
