/*
 * Exposes a ViewGroup and the layout params to place it with.
 */
package com.braradex.core.ui.widget.videoplayer.render

import android.view.ViewGroup

interface IContainerView {

    val container: ViewGroup

    val containerLayoutParams: ViewGroup.LayoutParams
}
