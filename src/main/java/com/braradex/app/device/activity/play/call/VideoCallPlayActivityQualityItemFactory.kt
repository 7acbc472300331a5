/*
 * Inflates one filter row against the given parent without attaching it, so the parent supplies
 * layout params and the caller adds the view.
 */
package com.braradex.app.device.activity.play.call

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding

private object VideoCallPlayActivityQualityItemFactory :
  (Context, ViewGroup) -> LayoutSingleFilterItemBinding {
  override fun invoke(context: Context, parent: ViewGroup): LayoutSingleFilterItemBinding {
    return LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false)
  }
}
