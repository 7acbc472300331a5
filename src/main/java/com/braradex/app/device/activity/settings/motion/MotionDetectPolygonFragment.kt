/*
 * Lets the user choose motion detection over the whole camera picture or only inside polygons
 * drawn on a snapshot, and saves the choice through the view model it shares with
 * MotionDetectAreaActivity. initView wires the buttons and the DetectAreaView, while initData
 * fills them from the view model's motionDetectArea state and loads the device thumbnail and
 * attributes. Which of btnAllArea or btnSelectedArea is selected is the mode state that
 * saveAndBlack and checkUpdate read to choose between updateAllPolygon and sending the drawn
 * polygons.
 */
package com.braradex.app.device.activity.settings.motion

import androidx.core.view.isVisible
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.mvrx.activityViewModel
import coil.load
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentMotionDetectRectPolygonBinding
import com.braradex.app.device.view.DetectAreaView
import com.braradex.app.device.view.Zone
import com.braradex.app.device.vm.MotionDetectionState
import com.braradex.app.device.vm.MotionDetectionViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.data.database.model.isSupportVisibleZone
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.flow.onStart

class MotionDetectPolygonFragment :
    BaseBindingFragment<FragmentMotionDetectRectPolygonBinding>(),
    IMotionDetectRectView {
    /**
     * Scoped to the host activity, so the activity and this fragment read and write the same
     * state.
     */
    private val vm: MotionDetectionViewModel by activityViewModel()
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentMotionDetectRectPolygonBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.btnAllArea.debouncedClicks {
            toggleAreaChange(false)
        }
        binding.btnSelectedArea.debouncedClicks {
            toggleAreaChange(true)
        }
        binding.switchPictureArea.setOnCheckedChangeListener { _, originCheck ->
            vm.updateCurrentVisibleResult(originCheck).onStart {
                showLoading()
            }.observeOnEach { result ->
                hideLoading()
                // On failure the switch goes back to its earlier value without firing this
                // listener again, so it keeps showing the setting before the failed change.
                if (result is LatteResult.Error) {
                    binding.switchPictureArea.setCheckedImmediatelyNoEvent(!originCheck)
                }
            }
        }
        binding.btnAddArea.debouncedClicks {
            // addPolygonPoint reports whether another point may be added, and the add button is
            // dimmed once it returns false.
            val enable = binding.detectAreaView.addPolygonPoint()
            updateAddEnabled(enable)
        }
        binding.btnResetArea.debouncedClicks {
            // After a reset adding is always allowed again.
            binding.detectAreaView.resetPolygonPoint()
            updateAddEnabled(true)
        }
        // Keeps parent views from taking over touch streams, so drags inside the drawing area
        // reach DetectAreaView.
        binding.detectAreaViewBox.requestDisallowInterceptTouchEvent(true)
        binding.detectAreaView.zone = Zone.POLYGON
        binding.detectAreaView.onZoneChangeListener = object : DetectAreaView.OnZoneChangeListener {
            // Polygons are read on demand through convertPolygonList when saving or checking, so
            // edits need no handling here.
            override fun onChange(
                rectList: List<MotionDetectAreaInstruction.Rect>,
                polygonList: List<MotionDetectAreaInstruction.Polygon>
            ) {
            }

            override fun onIntersect() {
                super.onIntersect()
                ToastUtils.showShort(R.string.line_intersect)
            }

            override fun onPointMaxLimit() {
                super.onPointMaxLimit()
                ToastUtils.showShort(R.string.polygon_point_max_limit)
            }
        }
        binding.btnSave.debouncedClicks {
            vm.updatePolygonList(binding.detectAreaView.convertPolygonList())
        }
    }

    private fun updateAddEnabled(enable: Boolean) {
        binding.btnAddArea.isEnabled = enable
        binding.btnAddArea.alpha = if (enable) 1.0f else 0.4f
    }

    /**
     * Keeps the two mode buttons mutually exclusive; the activity's right control is visible only
     * in whole-picture mode.
     */
    private fun toggleAreaChange(showZone: Boolean) {
        binding.btnAllArea.isSelected = !showZone
        binding.btnSelectedArea.isSelected = showZone
        setSelectAreaViewVisible(showZone)
        (requireActivity() as MotionDetectAreaActivity).setRightVisible(!showZone)
    }

    override fun initData() {
        vm.onAsync(MotionDetectionState::motionDetectArea) {
            LogUtils.e("hasZone = ${it.hasZone}, enabled = ${it.enabled}, excludeZone = ${it.excludeZone}, polygon = ${it.polygons}")
            LogUtils.e("motionDetectArea = ${GsonUtils.toJson(it)}")
            // The stored hasZone flag picks the starting mode.
            toggleAreaChange(it.hasZone)
            val polygonList = it.polygons ?: emptyList()
            // With 4 stored polygons the add button starts dimmed; with 3 it stays enabled.
            val enable = polygonList.size < 4
            updateAddEnabled(enable)
            binding.detectAreaView.updatePolygon(polygonList)
        }
        // Reflects currentVisible without firing the switch listener, so a state update never
        // sends another update request.
        vm.onEach {
            binding.switchPictureArea.setCheckedImmediatelyNoEvent(it.currentVisible)
        }

        // Thumbnail and attribute loading are skipped when there is no device delegate.
        vm.deviceFacadeDelegate?.let { delegate ->
            vm.getDeviceInfo(delegate.deviceId).observeOnEach { result ->
                if (result is LatteResult.Success) {
                    val entity = result.data
                    // The same default image shows while loading and when loading fails.
                    binding.ivShot.load(entity.thumbnail) {
                        placeholder(R.mipmap.bg_detect_default)
                        error(R.mipmap.bg_detect_default)
                    }
                }
            }
            vm.getDeviceAttributeEntity(delegate.deviceId).observeOnEach { result ->
                if (result is LatteResult.Success) {
                    val supportVisibleZoone = result.data.isSupportVisibleZone()
                    // The picture area row is hidden unless the device attributes report visible
                    // zone support.
                    binding.itemPictureAreaBox.visibility = if (supportVisibleZoone) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun saveMotionDetectArea() {
        vm.updateAllPolygon()
    }

    override fun saveAndBlack() {
        super.saveAndBlack()
        // In whole-picture mode the drawn polygons are ignored and updateAllPolygon is sent
        // instead.
        if (binding.btnAllArea.isSelected) {
            vm.updateAllPolygon()
        } else {
            vm.updatePolygonList(binding.detectAreaView.convertPolygonList())
        }

    }

    override fun checkUpdate() {
        // The second argument is true only in polygon mode, so the view model knows whether the
        // drawn polygons count.
        vm.checkUpdate(binding.detectAreaView.convertPolygonList(), !binding.btnAllArea.isSelected)
    }

    override fun invalidate() {

    }

    /**
     * Shows or hides every polygon-editing control together, including the save button.
     */
    private fun setSelectAreaViewVisible(visible: Boolean) {
        binding.detectAreaView.isVisible = visible
        binding.buttonBar.isVisible = visible
        binding.detectAreaTips.isVisible = visible
        binding.detectAreaViewBox.isVisible = visible
        binding.btnSave.isVisible = visible
    }
}
