package com.braradex.core.common.platform

/**
 * Marker for what a screen asks its [LatteViewModel] to do; handled in [LatteViewModel.handle].
 */
interface LatteViewModelAction
