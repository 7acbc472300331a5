/*
 * Sealed base type for the actions that the preset point view model's handle receives.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed interface PresetPointActions : LatteViewModelAction
