package com.braradex.core.common.platform

/**
 * Marker for one-shot events a [LatteViewModel] sends to its screen (toasts, navigation).
 */
interface LatteViewEvents
