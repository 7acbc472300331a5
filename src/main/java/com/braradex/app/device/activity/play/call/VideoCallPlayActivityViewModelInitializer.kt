/*
 * Creates or fetches a Mavericks view model for the activity, with DeviceControlState as its state
 * class.
 */
package com.braradex.app.device.activity.play.call

import androidx.activity.ComponentActivity
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.braradex.app.device.vm.DeviceControlState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
private class VideoCallPlayActivityViewModelInitializer<VM : MavericksViewModel<DeviceControlState>>(
  private val viewModelClass: KClass<VM>,
  private val activity: ComponentActivity,
  private val inlinedViewModelClass: KClass<*>
) : () -> VM {
  override fun invoke(): VM {
    val viewModelClass = viewModelClass.java
    // Arguments come from the "mavericks:arg" extra and are null when the Intent has no extras.
    val viewModelContext = ActivityViewModelContext(
      activity = activity,
      args = activity.intent.extras?.get("mavericks:arg")
    )
    val inlinedViewModelClass = inlinedViewModelClass.java
    val stateClass = DeviceControlState::class.java
    // The key is the inlined class name. Initializers that share that name get the one instance
    // already held in the activity's view model store, not a new one.
    return MavericksViewModelProvider.get(
      viewModelClass = viewModelClass,
      stateClass = stateClass,
      viewModelContext = viewModelContext,
      key = inlinedViewModelClass.name
    )
  }
}
