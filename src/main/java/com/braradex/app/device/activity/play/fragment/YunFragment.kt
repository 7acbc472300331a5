/*
 * Fragment for the pan/tilt control panel of the camera play screen. Presses on its PanView go to
 * the hosting activity's ICameraPlayView as ptzStart/ptzStop, and numbered clicks go to a preset
 * turn-to. initData reads the device attributes to decide which controls are visible, the preset
 * type name, the maximum preset index (capped at 6), the watch point and its idle time. It also
 * loads the preset list into pspList. Popups are built lazily through xPopup. The preset popup
 * shows points from PresetPointViewModel and is refreshed after add and delete. The cruise popup
 * shows tracks from DeviceControlViewModel, and checkTrackState chooses between starting, a change
 * prompt and a stop prompt. Event-bus handlers refresh the cruise tracks, the preset count and the
 * preset list.
 */
package com.braradex.app.device.activity.play.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.activityViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.CameraPlayActivity
import com.braradex.app.device.activity.play.popup.CustomCruisePopup
import com.braradex.app.device.activity.play.popup.CustomPSPopup
import com.braradex.app.device.databinding.FragmentYunControlBinding
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.app.device.event.CruiseActionEvent
import com.braradex.app.device.event.PresetCountEvent
import com.braradex.app.device.event.PresetDeleteEvent
import com.braradex.app.device.popup.CommonActionBottom
import com.braradex.app.device.popup.CommonActionItem
import com.braradex.app.device.popup.CustomPresetPointAddPopup
import com.braradex.app.device.popup.CustomPresetPointPopup
import com.braradex.app.device.popup.CustomPresetPointPopupV2
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.PresetPointScreen
import com.braradex.app.device.vm.PresetPointViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.atViewRect
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.showNoneToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.data.database.model.isSupportCruise
import com.braradex.core.data.database.model.isSupportWatchPos
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.view.pan.PanView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import com.brirolin.core.universal.instructions.WatchPointInstruction
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import kotlin.math.min

class YunFragment : BaseBindingFragment<FragmentYunControlBinding>() {
    /**
     * Scoped to the activity, so this instance and its pspCount are shared with the activity's
     * other users; selectCruiseTrack reads pspCount and setPsp and onPresetCountEvent write it.
     */
    internal val controlViewModel: DeviceControlViewModel by activityViewModel()

    private val rootVM: DevicePlayViewModel by activityViewModel()

    /**
     * Holds an enum name as a string, not the enum itself. initData replaces it with the
     * "ability_type" attribute, onAddPresetPoint maps it back to a PresetType, and setPsp sends it
     * unchanged to updatePreset.
     */
    private var abilityTypeName: String = PresetInstruction.PresetType.BY_INDEX_NO_NAME.name

    /**
     * Filled only by loadPspList. presetTurnTo refuses any position whose index is not in this
     * list.
     */
    private var pspList = emptyList<PresetInstruction.PresetPoint>()

    /**
     * Read from the "watch_point_idle_time" attribute (0 when absent) and sent with every
     * watch-point change.
     */
    private var watchIdleTime: Int = 0

    private val presetPointVM: PresetPointViewModel by activityViewModel()

    /**
     * The inner max height is fixed once, at first access, from the root's measured height plus
     * 46dp. First access may come from initData's attribute result or from showPopup, and the
     * height is never recomputed afterwards.
     */
    internal val presetPointPopup: CustomPresetPointPopupV2 by lazy {
        xPopup
            .enableDrag(false)
            .hasShadowBg(false)
            .moveUpToKeyboard(false)
            .asCustom(CustomPresetPointPopupV2(requireActivity()).apply {
                setInnerMaxHeight(binding.root.measuredHeight + SizeUtils.dp2px(46f))
            }) as CustomPresetPointPopupV2
    }

    /**
     * Receives the list of pspIndex values already in use, both after each query in showPopup and
     * after each delete.
     */
    internal val presetPointAddPopup: CustomPresetPointAddPopup by lazy {
        xPopup
            .asCustom(CustomPresetPointAddPopup(requireActivity())) as CustomPresetPointAddPopup
    }

    /**
     * Opened from a preset item's "more" action with deletion turned off. A watch-point change
     * made in it is routed to onWatchPointChange.
     */
    private val customPresetPointPopup: CustomPresetPointPopup by lazy {
        xPopup
            .moveUpToKeyboard(false)
            .asCustom(
                CustomPresetPointPopup(requireActivity()).apply {
                    setCanDelete(false)
                    setOnWatchPointChange(this@YunFragment::onWatchPointChange)
                }
            ) as CustomPresetPointPopup
    }

    /**
     * Runs once per instance at construction, before initView or initData.
     */
    init {
        bindEventBus()
    }

    /**
     * Setting a preset here calls setPsp with the chosen position.
     */
    private val customPSPopup: CustomPSPopup by lazy {
        xPopup
            .hasShadowBg(false)
            .enableDrag(false)
            .asCustom(
                CustomPSPopup(requireActivity())
                    .setOnSetPsp(this::setPsp)
                    .setOnShowList(this::openPspList)
            ) as CustomPSPopup
    }

    /**
     * Device id, max height, track data and click handler are all supplied in showCruisePopup
     * before each show.
     */
    private val customCruisePopup: CustomCruisePopup by lazy {
        xPopup
            .hasShadowBg(false)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(CustomCruisePopup(requireActivity())) as CustomCruisePopup
    }

    /**
     * Two-item bottom sheet; showChangeActionPop acts only when the clicked item's label is
     * R.string.action_change.
     */
    private val cruiseChangePopup: CommonActionBottom by lazy {
        xPopup.moveUpToKeyboard(false).asCustom(
            CommonActionBottom(requireActivity()).setTitle(
                requireContext().getString(R.string.cruise_action_change_title)
            ).submit(
                mutableListOf(
                    CommonActionItem(
                        R.string.action_change, com.braradex.core.ui.R.color.global_customize_main_color
                    ),
                    CommonActionItem(R.string.action_cancel)
                )
            )
        ) as CommonActionBottom
    }

    /**
     * Same layout as the change sheet; only the R.string.action_stop item triggers a stop.
     */
    private val cruiseStopPopup: CommonActionBottom by lazy {
        xPopup.moveUpToKeyboard(false).asCustom(
            CommonActionBottom(requireActivity()).setTitle(
                requireContext().getString(R.string.cruise_action_stop_title)
            ).submit(
                mutableListOf(
                    CommonActionItem(
                        R.string.action_stop, com.braradex.core.ui.R.color.global_customize_main_color
                    ),
                    CommonActionItem(R.string.action_cancel)
                )
            )
        ) as CommonActionBottom
    }

    override fun invalidate() {

    }

    /**
     * Space from the top of the fragment root to the bottom of the screen. For example, a screen
     * height of 2400 with the root's top at 900 gives 1500.
     */
    private val popupMaxHeight: Int
        get() = ScreenUtils.getScreenHeight() - binding.root.atViewRect().top


    /**
     * Shared by the PanView and the preset popup, so both surfaces send identical PTZ commands. A
     * long press starts movement, and release stops it while reporting whether the press was long.
     */
    private val onPositionChangeListener = object : PanView.OnPositionChangeListener {
        override fun onLongPress(direction: Int) {
            lifecycleScope.launch { withCameraPlayView { it.ptzStart(direction) } }
        }

        override fun onClickUp(direction: Int, isLongPress: Boolean) {
            lifecycleScope.launch { withCameraPlayView { it.ptzStop(direction, isLongPress) } }
        }
    }

    /**
     * The clicked code is treated as a preset position; also handed to the preset popup in
     * showPopup.
     */
    private val onClickEventListener = Consumer<Int> { code ->
        lifecycleScope.launch { presetTurnTo(code) }
    }

    override fun initView() {
        binding.panView.setOnPositionChange(onPositionChangeListener)
        binding.panView.setOnClickEventListener(onClickEventListener)
        binding.btnLookLocal.debouncedClicks { showPopup() }
        binding.btnCruise.debouncedClicks {
            showCruisePopup()
        }
        // The listener removes itself on its first callback, so contentHeight is captured once,
        // after the first layout pass.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                contentHeight = binding.root.measuredHeight
                LogUtils.e("height >>> $contentHeight")
            }
        })
    }

  /**
   * Set only by the one-shot layout listener in initView; 0 until then.
   */
  private  var contentHeight = 0

    /**
     * Re-registers every preset-popup callback on each open and then queries the stored points.
     * The popup is shown only on a successful query; an error shows a toast instead, and without a
     * device facade nothing happens.
     */
    private fun showPopup() {
        presetPointPopup.setOnClickEventListener(onClickEventListener)
        presetPointPopup.setOnPositionChange(onPositionChangeListener)
        presetPointPopup.setOnMoreClickListener { point ->
            customPresetPointPopup.setTitle(
                getString(
                    R.string.psp_setting_title, point.name ?: point.pspIndex.toString()
                )
            ).setPoint(point.pspIndex, presetPointPopup.watchPoint).show()
        }
        // Prefers the point's send index and falls back to pspIndex when that is null; the
        // coordinate is passed through as it is.
        presetPointPopup.setOnSendPresetPoint { psp ->
            LogUtils.e("psp = $psp")
            val index = psp.getSendIndex()
            val coordinate = psp.getSendCoordinate()
            LogUtils.e("getSendIndex = $index, getSendCoordinate = $coordinate")
            withCameraPlayView { view ->
                view.ptzTurnTo(index ?: psp.pspIndex, coordinate)
            }
        }

        presetPointPopup.setOnSendDeletePoint { deletePsp ->
            onShowDeletePspDialog(deletePsp)
        }
        presetPointPopup.setOnAddPresetPoint(this::onAddPresetPoint)

        rootVM.deviceFacadeDelegate?.deviceFacade?.let { it ->

            presetPointVM.queryAll(it).observeOnEach { result ->
                when (result) {
                    is LatteResult.Success<List<PSPoint>> -> {
                        // The add popup gets the occupied indices before the list popup is reset
                        // and shown.
                        presetPointAddPopup.updateUseIndexList(result.data.map { it.pspIndex })
                        presetPointPopup.resetState()
                        presetPointPopup.submit(result.data).show()
                    }

                    is LatteResult.Error -> {
                        ToastUtils.showShort(result.message)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Maps the stored type name back to an enum; any name not listed, "BY_INDEX" included, becomes
     * BY_INDEX. Both position types ask the activity for a screen with the flag true. For example,
     * "BY_POSITION_NO_NAME" gives getPresetPointScreen(true). The add dialog opens only on a
     * Success result, and only when the host is a CameraPlayActivity.
     */
    internal fun onAddPresetPoint(pspIdx: Int) {
        val type = when (abilityTypeName) {
            PresetInstruction.PresetType.BY_INDEX_NO_NAME.name -> PresetInstruction.PresetType.BY_INDEX_NO_NAME
            PresetInstruction.PresetType.BY_POSITION.name -> PresetInstruction.PresetType.BY_POSITION
            PresetInstruction.PresetType.BY_POSITION_NO_NAME.name -> PresetInstruction.PresetType.BY_POSITION_NO_NAME
            else -> PresetInstruction.PresetType.BY_INDEX
        }
        (requireActivity() as? CameraPlayActivity)?.getPresetPointScreen(
            type == PresetInstruction.PresetType.BY_POSITION || type == PresetInstruction.PresetType.BY_POSITION_NO_NAME
        )?.observeOnEach {
            if (it is LatteResult.Success) {
                onShowAddDialog(type, pspIdx, it.data)
            }
        }
    }

    /**
     * The add callback delivers a pair: first is the name, second is the index. The key is
     * deviceId, "_" and the index, so device "abc" with index 3 gives "abc_3". The coordinates
     * come from the captured screen and stay null when it has none. The popup is dismissed only
     * after a successful update.
     */
    private fun onShowAddDialog(
        type: PresetInstruction.PresetType, pspIdx: Int, data: PresetPointScreen
    ) {
        presetPointAddPopup.setType(type)
        presetPointAddPopup.setOnPresetPointAdd { name ->
                rootVM.deviceFacadeDelegate?.deviceFacade?.let { deviceFacade ->
                    presetPointVM.updatePsp(
                        deviceFacade, PSPoint(
                            deviceKey = deviceFacade.deviceId + "_" + name.second,
                            deviceId = deviceFacade.deviceId,
                            pspIndex = name.second,
                            type = type,
                            name = name.first,
                            icon = data.path,
                            x = data.coordinate?.x,
                            y = data.coordinate?.y,
                            z = data.coordinate?.z,
                        )
                    ).observeOnEach { result ->
                        if (result is LatteResult.Success) {
                            presetPointAddPopup.dismiss()
                        }
                    }
                }
            }
        // Prefills the name field with the index as text, e.g. "2" for index 2, alongside the
        // screenshot path.
        presetPointAddPopup
            .setName(
                pspIdx.toString(),
                pspIdx
            )
            .setScreenShot(data.path)
            .show()
    }


    /**
     * The popup callback recolors the confirm button once the dialog is created. Only the confirm
     * action runs onDeletePsp; the cancel listener is null.
     */
    private fun onShowDeletePspDialog(psp: PSPoint) {
        xPopup.setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), com.braradex.core.common.R.color.global_customize_fixed_color_orange
                    )
                )
            }
        }).asConfirm(
            getString(R.string.delete_tip), "", getString(
                R.string.action_cancel
            ), getString(R.string.confirm), { this@YunFragment.onDeletePsp(psp) }, null, false
        ).show()
    }

    /**
     * Loading is shown when the flow starts and hidden on each result. A successful delete returns
     * the remaining points, which refresh both preset popups without resetting or reopening the
     * list popup.
     */
    private fun onDeletePsp(psp: PSPoint) {
        rootVM.deviceFacadeDelegate?.deviceFacade?.let { deviceFacade ->
            presetPointVM.deletePsp(deviceFacade, psp).onStart { showLoading() }
                .observeOnEach { result ->
                    hideLoading()
                    when (result) {
                        is LatteResult.Success<List<PSPoint>> -> {
                            presetPointAddPopup.updateUseIndexList(result.data.map { it.pspIndex })
                            presetPointPopup.submit(result.data)
                        }

                        is LatteResult.Error -> {
                            ToastUtils.showShort(result.message)
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * Returns early without a delegate. The loading indicator is hidden on every result, whether
     * success or failure.
     */
    internal fun onWatchPointChange(watchPoint: Int) {
        rootVM.deviceFacadeDelegate ?: return

        showLoading()

        rootVM.deviceFacadeDelegate!!.updateWatchPointFlow(
            WatchPointInstruction.WatchPoint(
                watchPoint, watchIdleTime
            )
        ).observeOnEach { result ->
            hideLoading()
        }
    }

    /**
     * The query yields pairs; only the result is used here. On success the popup is sized to
     * popupMaxHeight before it is shown.
     */
    private fun showCruisePopup() {
        rootVM.deviceFacadeDelegate ?: return
        customCruisePopup.setDeviceId(rootVM.deviceFacadeDelegate!!.deviceId)
        controlViewModel.queryCruiseTrack(rootVM.deviceFacadeDelegate!!).observeOnEach { (result, direction) ->
                when (result) {
                    is LatteResult.Success<CruiseInstruction.CruiseTrackResp> -> {
                        customCruisePopup.setMaxHeight(popupMaxHeight).setCruiseTrack(result.data)
                            .setOnItemClickListener(this::checkTrackState)
                            .show()
                    }

                    is LatteResult.Error -> {
                        ToastUtils.showShort(result.message)
                    }

                    else -> {}
                }
            }
    }

    /**
     * Refreshes the track data of the cruise popup in place without showing it; results other than
     * Success are ignored.
     */
    @Subscribe
    fun onEvent(event: CruiseActionEvent) {
        controlViewModel.queryCruiseTrack(rootVM.deviceFacadeDelegate!!).observeOnEach { (result, _) ->
                when (result) {
                    is LatteResult.Success<CruiseInstruction.CruiseTrackResp> -> {
                        customCruisePopup.setCruiseTrack(result.data)
                    }

                    else -> {}
                }
            }
    }

    /**
     * Keeps the shared pspCount in step with the count carried by the event.
     */
    @Subscribe
    fun onPresetCountEvent(event: PresetCountEvent) {
        controlViewModel.setPspCount(event.count)
    }

    /**
     * Reloads pspList so presetTurnTo stops accepting a deleted index.
     */
    @Subscribe
    fun onPresetDeleteEvent(event: PresetDeleteEvent) {
        loadPspList()
    }

    /**
     * Worked cases: a currentIndex of -32768 (Short.MIN_VALUE) starts the track. currentIndex 2
     * with track 5 asks to change, and 5 with track 5 asks to stop. currentIndex 0 with track 0
     * also asks to stop, while 0 with any other track falls through to the final branch and starts
     * it.
     */
    fun checkTrackState(track: CruiseInstruction.Track, currentIndex: Short) {
        if (currentIndex == (-32768).toShort()) {
            // 未开启中，直接开启
            selectCruiseTrack(track)
        } else if (currentIndex != 0.toShort() && track.index != currentIndex) {
            // 当前非设置track，提示切换
            showChangeActionPop(track)
        } else if (currentIndex == track.index) {
            // 当前设置track，提示stop
            showStopActionPop(track)
        } else {
            selectCruiseTrack(track)
        }
    }

    /**
     * A track with index -1 needs at least 2 presets in pspCount, otherwise a toast is shown and
     * nothing is sent. The selection is marked before the request and reset to -32768 on error,
     * the value checkTrackState treats as its first case.
     */
    private fun selectCruiseTrack(track: CruiseInstruction.Track) {
        if (track.index == (-1).toShort() && controlViewModel.pspCount < 2) {
            ToastUtils.showShort(R.string.cruise_track_psp_create_tip)
            return
        }
        rootVM.deviceFacadeDelegate?.let {
            customCruisePopup.setSelected(track.index)
            controlViewModel.selectCruiseTrack(it, track).observeOnEach { result ->
                if (result is LatteResult.Error) {
                    customCruisePopup.setSelected((-32768).toShort())
                }
            }
        }
    }

    /**
     * The click listener is replaced on each call, so the shared sheet always acts on the most
     * recently tapped track.
     */
    private fun showChangeActionPop(track: CruiseInstruction.Track) {
        cruiseChangePopup.setOnItemClickListener { item, position ->
            if (item.label == R.string.action_change) {
                selectCruiseTrack(track)
            }
        }.show()
    }

    /**
     * The stop goes through the host view's stopCruise rather than through the view model.
     */
    private fun showStopActionPop(track: CruiseInstruction.Track) {
        cruiseStopPopup.setOnItemClickListener { item, position ->
            if (item.label == R.string.action_stop) {
                withCameraPlayView { view ->
                    view.stopCruise()
                }
            }
        }.show()
    }

    private fun openPspList() {
        withDeviceFacade { deviceFacade -> }
    }

    /**
     * Runs the block only when the hosting activity implements ICameraPlayView; otherwise the call
     * silently does nothing.
     */
    fun withCameraPlayView(block: (ICameraPlayView) -> Unit) {
        (requireActivity() as? ICameraPlayView)?.let(block)
    }

    override fun initData() {
        loadPspList()
        rootVM.deviceFacadeDelegate?.let { df ->
            rootVM.getDeviceAndAttr(deviceId = df.deviceId).observeOnEach { result ->
                when (result) {
                    is LatteResult.Success -> {
                        // With no attribute values the map is empty, so each lookup below falls
                        // back to its default.
                        val attrValue = result.data.attrValue?.data ?: mutableMapOf()
                        val attr = result.data.attr

                        abilityTypeName =
                            (attrValue["ability_type"] as? String) ?: PresetInstruction.PresetType.BY_INDEX_NO_NAME.name

                        // The maximum index is capped at 6: ability_max 8 gives 6, 4 gives 4, and
                        // a missing value gives 6.
                        val maxValue = attrValue["ability_max"] as? Number
                        val maxIndex = maxValue?.toInt() ?: 6
                        presetPointPopup.setMaxIndex(min(6, maxIndex))
                        presetPointAddPopup.setMaxIndex(min(6, maxIndex))

                        val isSupportWatchPosition = attr.isSupportWatchPos()

                        presetPointPopup.setSupportWatchPos(isSupportWatchPosition)
                        // -1 is used when the device reports no "watch_point" value.
                        presetPointPopup.setWatchPoint((attrValue["watch_point"] as? Number)?.toInt() ?: -1)
                        watchIdleTime = (attrValue["watch_point_idle_time"] as? Number)?.toInt() ?: 0


                        // Zoom support drives the zoom control inside the PanView, and PTZ support
                        // drives the visibility of the whole PanView.
                        val isSupportTilt = attr?.isSupportZoom() ?: false
                        val isSupportPan = attr?.isSupportPTZ() ?: false
                        binding.panView.isVisible = isSupportPan
                        binding.panView.setZoomVisible(isSupportTilt)

                        val isSupportLookPoint = attr?.isSupportPTZPresetPos() ?: false
                        binding.btnLookLocal.isVisible = isSupportLookPoint

                        val isSupportCruise = attr?.isSupportCruise() ?: false
                        binding.btnCruise.isVisible = isSupportCruise
                    }

                    else -> {

                    }
                }
            }

        }
    }

    /**
     * On success pspCount goes up by exactly one, for example from 2 to 3, and the preset list is
     * then reloaded.
     */
    fun setPsp(position: Int) {
        rootVM.deviceFacadeDelegate?.updatePreset(abilityTypeName, position)?.observeOnEach { res ->
            if (res.isSuccess()) {
                controlViewModel.setPspCount(controlViewModel.pspCount + 1)
            }
            if (res.isSuccess()) {
                loadPspList()
                requireActivity().showSuccessToast(R.string.set_preset_success)
            }
        }
    }

    /**
     * The position is converted to Short before the index comparison, so position 3 matches index
     * 3. A position with no matching preset shows a "not set" toast instead of moving.
     */
    private fun presetTurnTo(position: Int) {
        withCameraPlayView { ctrl ->
            pspList.find { it.index == position.toShort() }?.let {
                ctrl.ptzTurnTo(position)
            } ?: run {
                requireActivity().showNoneToast(R.string.preset_not_set)
            }
        }
    }

    /**
     * Only a Success result replaces pspList, and a null array becomes an empty list; other
     * results leave the previous list in place.
     */
    private fun loadPspList() {
        rootVM.let {
            it.deviceFacadeDelegate?.deviceFacade?.let { df ->
                controlViewModel.queryPresetAll(df).observeOnEach {
                    val result0 = (it as? LatteResult.Success<PresetInstruction.PresetPointResp>)?.data
                    result0?.let { result -> pspList = result.array ?: listOf() }
                }
            }
        }
    }


    /**
     * Runs the block only through an activity implementing ICameraPlayView.
     */
    fun withDeviceFacade(block: (DeviceFacade) -> Unit) {
        (requireActivity() as? ICameraPlayView)?.withDeviceFacade { deviceFacade ->
            block(deviceFacade)
        }
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned view itself.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentYunControlBinding {
        return FragmentYunControlBinding.inflate(inflater, container, false)
    }


}
