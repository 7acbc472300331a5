package com.braradex.app.device.domain

import com.braradex.core.data.repository.TGServiceRepository
import com.braradex.core.data.result.LatteResult
import javax.inject.Inject

/**
 * The purchase/service page address of a device, from the app backend.
 */
class ServiceUrlUseCase @Inject constructor(
    private val tgServiceRepository: TGServiceRepository
) {

    suspend operator fun invoke(deviceId: String): LatteResult<String> = tgServiceRepository.queryServiceUrl(deviceId)
}
