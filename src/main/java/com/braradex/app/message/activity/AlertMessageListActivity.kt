/*
 * Shows a MessageListFragment inside the layout's content container and closes the screen when the
 * title bar's left button is clicked. The overrides give BaseBindingActivity the layout binding,
 * the fragment setup, the click handling and the window styling.
 */
package com.braradex.app.message.activity

import android.view.LayoutInflater
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.braradex.app.device.databinding.ActivityMessageListBinding
import com.braradex.app.message.fragment.MessageListFragment
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.ui.ktx.onLeftClick

class AlertMessageListActivity : BaseBindingActivity<ActivityMessageListBinding>() {
    override fun getBinding(inflater: LayoutInflater): ActivityMessageListBinding {
        return ActivityMessageListBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // replace swaps out any fragment already in the container, so after commit it holds just
        // this list.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContent.id,MessageListFragment())
            .commit()
    }

    override fun initClicks() {
        super.initClicks()
        // Every left-click emission runs finish.
        observeOnEach(binding.titleBar.onLeftClick()) {
            finish()
        }
    }


    override fun getStatusColor(): Int = android.R.color.transparent

    override fun isFitWindow(): Boolean = false

    /**
     * Turns the arrow half a turn: 180 to 360 degrees when up, 0 to 180 otherwise, and fillAfter
     * keeps the final angle.
     */
    private fun rotateArrow(arrow: ImageView, up: Boolean) {
        // Pivot around the centre of the arrow, given in pixels
        val rotateAnimation = RotateAnimation(
            if (up) 180f else 0f,
            if (up) 360f else 180f,
            arrow.width / 2f,
            arrow.height / 2f
        ).apply {
            duration = 100
            fillAfter = true
        }
        arrow.startAnimation(rotateAnimation)
    }

}
