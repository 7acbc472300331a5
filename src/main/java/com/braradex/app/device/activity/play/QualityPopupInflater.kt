/*
 * Creates the row binding for each option in the quality popup. It inflates against the parent so
 * the row gets layout params, but does not attach it, which leaves attaching the row to the
 * caller.
 */
package com.braradex.app.device.activity.play

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding

internal object QualityPopupInflater :
    (Context, ViewGroup) -> LayoutSingleFilterItemBinding {
    override fun invoke(
        context: Context,
        parent: ViewGroup
    ) = LayoutSingleFilterItemBinding.inflate(
        LayoutInflater.from(context),
        parent,
        false
    )
}
