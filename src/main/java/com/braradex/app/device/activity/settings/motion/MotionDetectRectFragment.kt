/*
 * Lets the user paint or erase rectangular motion-detection zones over a device snapshot and
 * passes the result to a view model shared with the host activity. initData subscribes to the
 * stored detection area to seed DetectAreaView and loads the device thumbnail as the background.
 * initClicks wires paint and eraser mode, the reset button, and enabling the activity's save
 * action. The save, check and update methods each read the view's rects through
 * convertDetectRectList and hand them to the view model.
 */
package com.braradex.app.device.activity.settings.motion

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.airbnb.mvrx.activityViewModel
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.databinding.FragmentMotionDetectRectBinding
import com.braradex.app.device.view.DetectAreaView
import com.braradex.app.device.view.Zone
import com.braradex.app.device.view.ZoneAction
import com.braradex.app.device.vm.MotionDetectionState
import com.braradex.app.device.vm.MotionDetectionViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

class MotionDetectRectFragment : BaseBindingFragment<FragmentMotionDetectRectBinding>(),
    IMotionDetectRectView {




    /**
     * Scoped to the activity, so this fragment and MotionDetectAreaActivity read and write the
     * same MotionDetectionState.
     */
    private val vm: MotionDetectionViewModel by activityViewModel()


    override fun initData() {
        vm.onAsync(MotionDetectionState::motionDetectArea) { area ->
            LogUtils.e("enabled: ${area.enabled}, hasZone: ${area.hasZone}, excludeZone: ${area.excludeZone}")
            LogUtils.e("rects: ${area.rects}}")
            binding.detectAreaView.zone =
                if (area.areaType == MotionDetectAreaInstruction.MotionaDetectAreaType.POLYCON) {
                    Zone.NONE
                } else {
                    Zone.RECT
                }
            // The flag is false only when a zone with at least one rect is configured
            binding.detectAreaView.setDetectRect(
                area.rects ?: emptyList(), !area.hasZone || area.rects.isNullOrEmpty()
            )
        }
        // The thumbnail loads only when a device facade delegate exists, and results other than
        // Success leave the image unchanged.
        vm.deviceFacadeDelegate?.let {
            observeOnEach(vm.getDeviceInfo(it.deviceId)) {
                if (it is LatteResult.Success) {
                    binding.ivShot.load(it.data.thumbnail) {
                        // Placeholder and error both use the same default background, so the frame
                        // shows an image while loading and when loading fails.
                        placeholder(com.braradex.app.device.R.mipmap.bg_detect_default)
                        error(com.braradex.app.device.R.mipmap.bg_detect_default)
                    }
                }
            }
        }




    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentMotionDetectRectBinding {
        return FragmentMotionDetectRectBinding.inflate(inflater, container, false)
    }

    override fun initView() {
    }


    override fun initClicks() {
        super.initClicks()
        binding.zoneRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            binding.detectAreaView.setZoneAction(if (checkedId == com.braradex.app.device.R.id.btn_paint) ZoneAction.PAINT else ZoneAction.ERASER)
        }
        // This runs after the group listener is registered, so the view starts in PAINT mode.
        binding.btnPaint.isChecked = true
        binding.detectAreaView.onZoneChangeListener = object : DetectAreaView.OnZoneChangeListener {
            override fun onChange(
                rectList: List<MotionDetectAreaInstruction.Rect>,
                polygonList: List<MotionDetectAreaInstruction.Polygon>
            ) {
                (requireActivity() as? MotionDetectAreaActivity)?.setRightEnable(
                    rectList.isNotEmpty() || polygonList.isNotEmpty()
                )
            }
        }
        binding.btnResetArea.debouncedClicks {
            // Passes hasAllZone = true, the same flag initData sends when no zone with rects is
            // configured.
            binding.detectAreaView.setDetectRect(hasAllZone = true)
        }
    }


    override fun saveAndBlack() {
        // Runs the interface's default saveAndBlack before sending the rects to the view model.
        super<IMotionDetectRectView>.saveAndBlack()
        vm.updateMotionDetectAreaRect(binding.detectAreaView.convertDetectRectList())
    }

    override fun checkUpdate() {
        // Hands the current rects to checkRectList without calling updateMotionDetectAreaRect.
        vm.checkRectList(binding.detectAreaView.convertDetectRectList())
    }

    override fun saveMotionDetectArea() {
        vm.updateMotionDetectAreaRect(binding.detectAreaView.convertDetectRectList())
    }

    override fun invalidate() {
    }
}
