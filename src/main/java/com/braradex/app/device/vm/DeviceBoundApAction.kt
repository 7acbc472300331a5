/*
 * Sealed root for this view model's actions; no cases are declared here.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed class DeviceBoundApAction : LatteViewModelAction
