/*
 * Sealed root for one-off view events; no cases are declared here.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class DeviceBoundApEvent : LatteViewEvents
