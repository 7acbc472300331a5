package com.braradex.xcam

import androidx.viewbinding.ViewBinding
import com.braradex.core.common.base.BaseBindingActivity

/**
 * The app module's view-binding activity base: the binding comes from [getBinding], is set as the
 * content view in onCreate, and the init hooks (status bar, view, data, observers, clicks) run in
 * that order, as in [BaseBindingActivity].
 */
abstract class BindVBActivity<VB : ViewBinding> : BaseBindingActivity<VB>()
