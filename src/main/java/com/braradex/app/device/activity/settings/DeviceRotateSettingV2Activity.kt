/*
 * Shows a two-row picker for the device's picture orientation and mirrors the device's current
 * mode in a preview icon. initView sets up the back button, the list and its click handling, then
 * creates a DeviceFacadeDelegate on the view model. The delegate connects once its initialization
 * is observed and triggers a query action when the connection reports success. A row click sends
 * the chosen mode through the delegate and shows wait, error or success toasts as its flow emits.
 * Attribute updates from the view model drive updateRotate, which sets both the icon transform and
 * the selected row.
 */
package com.braradex.app.device.activity.settings

import com.braradex.core.common.base.BaseBindingActivity
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.viewModel
import com.braradex.app.device.R
import com.braradex.app.device.activity.settings.adapter.BaseSettingItemAdapter
import com.braradex.app.device.databinding.ActivityRotateSettingV2Binding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceRotateActions
import com.braradex.app.device.vm.DeviceRotateViewModel
import android.content.Context
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.ktx.showNoneToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.PictureInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onStart

@AndroidEntryPoint
class DeviceRotateSettingV2Activity :
    BaseBindingActivity<ActivityRotateSettingV2Binding>() {

    /**
     * Read in initView by both the delegate construction and getDeviceAndAttr, so it must be
     * assigned before initView runs.
     */
    @JvmField
    var deviceId: String = ""

    private val vm: DeviceRotateViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivityRotateSettingV2Binding =
        ActivityRotateSettingV2Binding.inflate(inflater)

    override fun getStatusColor(): Int = android.R.color.white

    override fun initView() {
        super.initView()

        with(binding.titleBar) {
            observeOnEach(onLeftClick()) {
                finish()
            }
        }

        with(binding.list) {
            layoutManager = LinearLayoutManager(applicationContext)
            val adapter = itemAdapter

            adapter.submitList(
                mutableListOf(
                    PictureInstruction.PictureMode.NORMAL,
                    PictureInstruction.PictureMode.FLIP_MIRROR
                )
            )
            // The delegate is only assigned further down in initView. If getItem or
            // vm.deviceFacadeDelegate yields null, the click is dropped without a toast.
            debouncedItemClicks(adapter) {
                val item = itemAdapter.getItem(it) ?: return@debouncedItemClicks
                val deviceFacadeDelegate = (vm.deviceFacadeDelegate ?: return@debouncedItemClicks)
                // If updatePictureRotateMode returns null, nothing is observed and no toast
                // appears. Otherwise onStart puts up the wait toast before the first emission.
                deviceFacadeDelegate.updatePictureRotateMode(item)
                    ?.onStart {
                        showWaitedToast(this@DeviceRotateSettingV2Activity)
                    }
                    ?.let { flow ->
                        observeOnEach(flow) { result ->
                            when (result) {
                                is LatteResult.Error -> {
                                    showErrorToast(this@DeviceRotateSettingV2Activity, result.message)
                                    // After a failure the adapter is refreshed, as well as the
                                    // error toast being shown.
                                    itemAdapter.forceUpdate()
                                }

                                is LatteResult.Loading -> {
                                    showWaitedToast(this@DeviceRotateSettingV2Activity)
                                }

                                is LatteResult.Success, LatteResult.SuccessNone -> {
                                    showSucceedToast(this@DeviceRotateSettingV2Activity)
                                }
                            }
                        }
                    }
            }
            this.adapter = adapter
        }

        observeViewEvents(vm) { }

        // Built after the adapter and observers are wired. This ordering means a click before this
        // point falls into the null-delegate early return.
        vm.deviceFacadeDelegate = DeviceFacadeDelegate(
            applicationContext,
            deviceId,
            vm.daoWrapper
        ).apply {
            setObserveConnectStatus {
                if (it.status == Status.SUCCESS) {
                    // Each connection update with SUCCESS status dispatches a fresh query. Other
                    // statuses only reach the returned true.
                    vm.handle(DeviceRotateActions.QueryAction())
                }
                true
            }
            setOnInitObserve {
                connect()
            }
        }

        // Only Success results carrying a non-null attrValue.data reach updateRotate. Loading and
        // Error emissions leave the icon and selection unchanged.
        observeOnEach(vm.getDeviceAndAttr(deviceId)) {
            if (it is LatteResult.Success) {
                it.data.attrValue?.data?.let {
                    updateRotate(it)
                }
            }
        }
    }

    /**
     * A property initializer, so it runs during construction and is ready before initView uses it,
     * even though it is declared later.
     */
    private val itemAdapter =
        object : BaseSettingItemAdapter<PictureInstruction.PictureMode>() {
            override fun onBindViewHolder(
                holder: VM,
                index: Int,
                data: PictureInstruction.PictureMode?
            ) {
                if (data != null) {
                    // Only NORMAL and FLIP_MIRROR are submitted as rows. The FLIP and MIRROR
                    // labels are therefore unused unless the list changes, and any other mode gets
                    // an empty label.
                    holder.binding.text1.text = when (data) {
                        PictureInstruction.PictureMode.NORMAL -> getString(R.string.rotate_frame_0)
                        PictureInstruction.PictureMode.FLIP -> getString(R.string.rotate_frame_90)
                        PictureInstruction.PictureMode.MIRROR -> getString(R.string.rotate_frame_180_1)
                        PictureInstruction.PictureMode.FLIP_MIRROR -> getString(R.string.rotate_frame_270)
                        else -> ""
                    }
                    // Highlights only the row at the adapter's selectedPosition, so selection is
                    // driven by setSelectedOfFirst rather than by clicks here.
                    holder.binding.root.isSelected = index == selectedPosition
                }
            }
        }

    private fun updateRotate(data: Map<String, Any>) {
        // A missing key or a non-String value leaves the icon and selection as they were.
        when (val currentRotate = data["picture_rotate_mode"] as? String?) {
            null -> {
                //  Do nothing.
            }

            else -> {
                // Any name that is not an enum constant falls back to NORMAL. For example,
                // "UNKNOWN" resets the icon and selects the NORMAL row.
                val mode = try {
                    PictureInstruction.PictureMode.valueOf(
                        currentRotate
                    )
                } catch (e: Exception) {
                    PictureInstruction.PictureMode.NORMAL
                }

                // Each branch sets all three rotation axes, so an earlier mode's transform never
                // carries over. FLIP turns 180° about X, MIRROR about Y, and FLIP_MIRROR uses an
                // in-plane 180° rotation, which looks like both flips at once.
                when (mode) {
                    PictureInstruction.PictureMode.NORMAL -> {
                        binding.icon.rotation = 0f
                        binding.icon.rotationX = 0f
                        binding.icon.rotationY = 0f
                    }

                    PictureInstruction.PictureMode.FLIP -> {
                        binding.icon.rotation = 0f
                        binding.icon.rotationX = 180f
                        binding.icon.rotationY = 0f
                    }

                    PictureInstruction.PictureMode.MIRROR -> {
                        binding.icon.rotation = 0f
                        binding.icon.rotationX = 0f
                        binding.icon.rotationY = 180f
                    }

                    PictureInstruction.PictureMode.FLIP_MIRROR -> {
                        binding.icon.rotation = 180f
                        binding.icon.rotationX = 0f
                        binding.icon.rotationY = 0f
                    }

                    else -> Unit
                }

                // Only NORMAL and FLIP_MIRROR are listed, so both flipped modes select FLIP_MIRROR
                itemAdapter.setSelectedOfFirst {
                    // Worked cases: for FLIP, only the FLIP_MIRROR row matches. For MIRROR, the
                    // name "MIRROR" matches neither NORMAL nor FLIP_MIRROR.
                    if (mode in arrayOf(
                            PictureInstruction.PictureMode.FLIP,
                            PictureInstruction.PictureMode.FLIP_MIRROR
                        )
                    ) {
                        it == PictureInstruction.PictureMode.FLIP_MIRROR
                    } else {
                        mode.name == it.name
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onResume() {
        super.onResume()
    }
}

/** Toast shown while a setting request is on its way to the device. */
private fun showWaitedToast(context: Context) {
    context.showNoneToast(R.string.setting_please_wait)
}

/** Toast for a failed setting; the backend's message when it has one. */
private fun showErrorToast(context: Context, message: String?) {
    // Null and empty messages both fall back to the generic set_failed string.
    if (message.isNullOrEmpty()) context.showFailedToast(R.string.set_failed)
    else context.showFailedToast(message)
}

/**
 * Shown for both Success and SuccessNone results.
 */
private fun showSucceedToast(context: Context) {
    context.showSuccessToast(R.string.set_success)
}
