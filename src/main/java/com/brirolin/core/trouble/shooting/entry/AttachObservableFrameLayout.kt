package com.brirolin.core.trouble.shooting.entry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout that tells a listener when it is attached to or detached from a window.
 */
class AttachObservableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var attachmentListener: ((Boolean) -> Unit)? = null

    fun setAttachmentListener(listener: ((attached: Boolean) -> Unit)?) {
        attachmentListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachmentListener?.invoke(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachmentListener?.invoke(false)
    }
}
