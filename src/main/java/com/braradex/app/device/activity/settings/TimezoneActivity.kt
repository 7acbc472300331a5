/*
 * Lets the user pick a timezone for one device. It shows a filterable list from the view model and
 * sends the tapped zone to that device. deviceId must be set before initView runs, or the screen
 * closes at once. Filter text is debounced before each new query. The view model's timezoneList
 * result fills the adapter. A tap goes through the delegate built in initView, which shows a
 * loader while the update runs and sets RESULT_OK when it succeeds.
 */
package com.braradex.app.device.activity.settings

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.viewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityTimeZoneBinding
import com.braradex.app.device.databinding.LayoutTimeZoneItemBinding
import com.braradex.app.device.domain.model.TimezoneInfo
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceInfoState
import com.braradex.app.device.vm.DeviceInfoViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.onTextChange
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.ktx.onLeftClick
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.Locale

class TimezoneActivity : BaseBindingActivity<ActivityTimeZoneBinding>(), MavericksView {
    private val vm: DeviceInfoViewModel by viewModel()

    @JvmField
    var deviceId: String? = null
    private val adapter = TimezoneAdapter()

    override fun getBinding(inflater: LayoutInflater): ActivityTimeZoneBinding =
        ActivityTimeZoneBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        // A null or empty deviceId closes the screen before the delegate is built, so the later
        // deviceId!! cannot throw.
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }
        // The delegate must exist before any item click, because updateTimeZone silently does
        // nothing while it is null.
        vm.deviceFacadeDelegate = DeviceFacadeDelegate(applicationContext, deviceId!!,vm.daoWrapper)

        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
        binding.list.layoutManager = LinearLayoutManager(applicationContext)
        binding.list.adapter = adapter
        // Waits for 800 ms without a new text change before querying, so typing "Asia" quickly
        // sends one query instead of four.
        binding.editFilter
            .onTextChange()
            .debounce(800)
            .onEach {
                vm.queryTimezoneList(it)
            }.launchIn(lifecycleScope)
        // An empty result hides listBox rather than showing an empty list.
        vm.onAsync(DeviceInfoState::timezoneList) {
            adapter.submitList(it)
            binding.listBox.isVisible = it.isNotEmpty()
        }

        adapter.debouncedItemClicks {
            // getItem can return null for a position that is no longer valid, and such a click is
            // ignored.
            val item = adapter.getItem(it) ?: return@debouncedItemClicks
            updateTimeZone(item)
        }
    }

    private fun updateTimeZone(info: TimezoneInfo) {
        vm.deviceFacadeDelegate
            ?.updateTimeZone(info.timeZone)
            ?.onEach {
                showLoading()
            }
            ?.observeOnEach {
                hideLoading()
                if (it.isSuccess()) {
                    showSuccessToast(R.string.set_success)
                    // The result is set only on success, and a failure leaves the caller's result
                    // untouched.
                    setResult(Activity.RESULT_OK)
                } else {
                    showFailedToast(R.string.set_failed)
                }
            }
    }

    override fun initData() {
        super.initData()
        // The first query runs with no filter argument, so the list fills before the user types.
        vm.queryTimezoneList()
    }

    class TimezoneAdapter : BaseQuickAdapter<TimezoneInfo, TimezoneAdapter.TimeViewHolder>() {
        /**
         * Evaluated once, on first use, so a later locale change is not reflected while this
         * adapter lives.
         */
        private val isZh by lazy { Locale.getDefault().language == "zh" }

        override fun onBindViewHolder(holder: TimeViewHolder, position: Int, item: TimezoneInfo?) {
            // Null items leave the row unbound.
            item ?: return
            holder.binding.run {
                textCountry.text = item.getZoneName(isZh)
                textTime.text = item.time
                textTimeZone.text = item.timeZone
                textDate.text = item.date
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): TimeViewHolder {
            val binding = LayoutTimeZoneItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return TimeViewHolder(binding)
        }

        class TimeViewHolder(val binding: LayoutTimeZoneItemBinding) :
            RecyclerView.ViewHolder(binding.root)
    }
}
