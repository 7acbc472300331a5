/*
 * Settings screen where the user picks a default monitor clarity from a single-choice popup. The
 * choice is saved with SPUtils under "default_clarity_index". initView loads the quality list into
 * the adapter once. After that, each debounced click reads the saved index, clamps it to the list,
 * and opens the lazily built popup with that row preselected. Confirming the popup writes the
 * chosen index back. What is stored is a position in the list, not the quality value in each pair.
 */
package com.braradex.app.mine.setting

import android.view.LayoutInflater
import com.blankj.utilcode.util.SPUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityCommomSettingBinding
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.app.device.popup.CommonSingleItemAdapter
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.ui.ktx.onLeftClick
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

@AndroidEntryPoint
class CommonSettingActivity : Hilt_CommonSettingActivity<ActivityCommomSettingBinding>() {

    override fun getBinding(inflater: LayoutInflater): ActivityCommomSettingBinding {
        return ActivityCommomSettingBinding.inflate(inflater)
    }

    @Inject
    lateinit var customAccountRepository: AccountRepository

    @Inject
    lateinit var deviceGlobalManager: DeviceGlobalManager

    @Dispatcher(latterDispatchers = LatteDispatchers.IO)
    @Inject
    lateinit var io: CoroutineDispatcher

    /**
     * Built on the first click only, so later clicks reuse one popup. The bottom buttons are
     * hidden before the popup is wrapped by xPopup with keyboard move-up turned off, and the
     * wrapped result is cast back to CommonSinglePopup.
     */
    private val singlePopup: CommonSinglePopup by lazy {
        val p = CommonSinglePopup(this)
        p.hideBottomButtons()
        xPopup.moveUpToKeyboard(false).asCustom(p) as CommonSinglePopup
    }

    // 画质值 to 显示文字
    private val qualityList by lazy {
        // Each pair holds a quality value and the string resource shown for it, and the adapter
        // displays only the second element. The saved preference is a position in this list, so
        // reordering the entries changes what existing saved values select.
        listOf(
            5 to R.string.normal_definition,
            1 to R.string.high_definition,
            1 to R.string.full_high_definition_uhd,
        )
    }

    private val adapter = object : CommonSingleItemAdapter<Int, Int>() {
        override fun onBindViewHolder(
            holder: CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding>,
            position: Int,
            item: Pair<Int, Int>?,
        ) {
            // Null items return before the base binding runs, so their text is never set.
            item ?: return
            super.onBindViewHolder(holder, position, item)
            holder.binding.text1.setText(item.second)
        }
    }

    override fun initView() {
        super.initView()
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }

        adapter.submitList(qualityList)
        binding.monitorDefaultClarity.debouncedClicks {
            // A value of -1 means nothing has been saved yet. A saved value is clamped to the list
            // bounds: with three entries, a stored 7 becomes 2 and a stored -3 becomes 0.
            val defQuality = SPUtils.getInstance().getInt("default_clarity_index", -1)
            val checkIndex = if (defQuality != -1) {
                defQuality.coerceIn(0, qualityList.size - 1)
            } else {
                0
            }
            singlePopup.setSelectedIndex(checkIndex)
                .setAdapter(adapter)
                .isHideBottomButtons()
                .setTitle(getString(R.string.monitor_default_clarity))
                .setOnConfirmListener {
                    // The confirmed position is stored unchanged and is read back by the next
                    // click.
                    SPUtils.getInstance().put("default_clarity_index", it)
                }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getStatusColor(): Int {
        return android.R.color.white
    }
}
