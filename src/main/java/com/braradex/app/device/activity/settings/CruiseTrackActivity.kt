/*
 * Lets the user create or edit a cruise track, an ordered list of preset-point indices with an
 * optional name, and sends it to the device. initView checks the route values, builds the device
 * facade and instruction helpers, and fills the list from the given track. Presets load once,
 * either from onResume when the device is already connected or from the connect-status observer
 * when it reports SUCCESS. Adding points picks unused presets in a multi-select popup, and every
 * change re-runs checkTrack, which drives the save button. Saving runs the update on the io
 * dispatcher, then posts a sticky event and closes on success.
 */
package com.braradex.app.device.activity.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityCruiseTrackBinding
import com.braradex.app.device.databinding.LayoutCruiseTrackPspItemBinding
import com.braradex.app.device.event.CruiseActionEvent
import com.braradex.app.device.event.CruisePspCreateEvent
import com.braradex.app.device.popup.CommonMultiSelectPopup
import com.braradex.app.device.popup.MultiEntity
import com.braradex.core.ai.instructions.CustomCruiseInstruction
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.ktx.postStickyEvent
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onTextChanged
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@AndroidEntryPoint
class CruiseTrackActivity : Hilt_CruiseTrackActivity<ActivityCruiseTrackBinding>() {

    @Inject
    @Dispatcher(LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    /**
     * Picks the title, the success toast and whether the save button starts enabled.
     */
    var isModify = false

    /**
     * Must be non-empty or the screen closes; an "AICAM_" prefix is stripped before the facade is
     * built, so "AICAM_123" becomes "123".
     */
    var deviceId = ""

    /**
     * Required; its presetPointArray seeds the list and its type decides whether the name can be
     * edited.
     */
    var track: CruiseInstruction.Track? = null

    /**
     * Sent with every update; it defaults to 30.
     */
    var stay = 3 * 10

    private lateinit var facade: DeviceFacade

    private lateinit var presetInstruction: PresetInstruction

    private lateinit var cruiseInstruction: CustomCruiseInstruction

    /**
     * Built on first use and then reused, so each opening attaches a fresh list to the same popup.
     */
    private val pspPopup by lazy {
        xPopup
            .asCustom(CommonMultiSelectPopup(this).setTitle(getString(R.string.cruise_track_add_psp_title))) as CommonMultiSelectPopup
    }

    /**
     * The compareAndSet gate lets only one of onResume or the status callback start the preset
     * request. Nothing here resets it, so presets load once per activity instance.
     */
    private val isRequested = AtomicBoolean(false)

    /**
     * Only presets with a positive index are kept; it stays empty until a successful load.
     */
    private var allPspList: List<PresetInstruction.PresetPoint> = emptyList()

    override fun getBinding(inflater: LayoutInflater): ActivityCruiseTrackBinding =
        ActivityCruiseTrackBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        // Finishing here, before the lateinit fields are assigned, keeps the rest of setup from
        // running without a device or track.
        if (deviceId.isEmpty() || track == null) {
            finish()
            return
        }
        facade = DeviceFacade(deviceId.replace("AICAM_", ""))
        presetInstruction = PresetInstruction(facade)
        cruiseInstruction = CustomCruiseInstruction(facade)
        binding.titleBar.setTitle(if (isModify) R.string.cruise_track_modify else R.string.device_cruise_add)
        binding.llLine.isVisible = track!!.presetPointArray.isNotEmpty()
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        track?.let { tk ->
            updateTrackPsp(tk.presetPointArray)
            // BY_INDEX_NO_NAME tracks get a disabled, dimmed name field showing a generated label
            // (the custom string plus the index, e.g. index 2). Their name is never read back on
            // save.
            val byIndex = tk.type == CruiseInstruction.TrackType.BY_INDEX_NO_NAME
            with(binding.trackName) {
                isEnabled = !byIndex
                alpha = if (byIndex) 0.4f else 1f
                setTextEx(if (byIndex) "${getString(R.string.cruise_custom)}${tk.index}" else tk.name)
            }
        }
        // An edit starts enabled; a new track stays disabled until checkTrack passes.
        setRightBtnEnable(isModify)
    }

    private fun setRightBtnEnable(isEnable: Boolean = true) {
        binding.titleBar.rightView.isEnabled = isEnable
        binding.titleBar.rightView.alpha = if (isEnable) 1f else 0.4f
    }

    override fun initClicks() {
        super.initClicks()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }

            override fun onRightClick(titleBar: TitleBar) {
                super.onRightClick(titleBar)
                updateTrack()
            }
        })
        debouncedClicks(binding.btnAddPsp) {
            checkPsp()
        }
        debouncedClicks(binding.btnGoSetup) {
            postEvent(CruisePspCreateEvent)
            finish()
        }
        binding.trackName.onTextChanged { _, _, _, _ ->
            setRightBtnEnable(checkTrack())
        }
        // Removes the point by its adapter position, then re-validates because the count may have
        // dropped below two.
        adapter.addOnItemChildClickListener(android.R.id.button1) { _, _, position ->
            adapter.removeAt(position)
            setRightBtnEnable(checkTrack())
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Presets need a connection, so loading starts once the status reports SUCCESS; onResume
        // connects, or loads at once when the device is already connected.
        facade.observeConnectStatus {
            if (it.status == Status.SUCCESS) {
                loadAllResetPosition()
            }
        }
    }

    private fun checkPsp() {
        // With fewer than two presets no valid track can be built, so a tip shows instead of the
        // popup.
        if (allPspList.size < 2) {
            ToastUtils.showShort(R.string.cruise_track_psp_create_tip)
            binding.hlAddPspTip.isVisible = true
            return
        }
        showPspPopUp()
    }

    private fun showPspPopUp() {
        val list = mutableListOf<MultiEntity<Int>>()
        allPspList.forEach {
            // A null index becomes 0. Presets already in the list are skipped: presets 1, 2, 3
            // with list [2] offer 1 and 3.
            val psp = it.index ?: 0
            if (!adapter.items.any { item -> item == psp.toInt() }) {
                list.add(MultiEntity(data = psp.toInt()))
            }
        }
        if (list.isEmpty()) {
            ToastUtils.showShort(R.string.cruise_track_psp_use_all)
        } else {
            pspPopup.attach(list, false) { item, _ ->
                getString(R.string.cruise_track_psp_name, item.data)
            }.setOnConfirmListener { list ->
                if (list.isNotEmpty()) {
                    // Chosen points are appended after the existing ones, so order follows the
                    // order of adding.
                    adapter.addAll(list.map { it.data as Int })
                }
                setRightBtnEnable(checkTrack())
            }.show()
        }
    }

    // A track needs at least two points and, while the name field is shown, a non-empty name
    private fun checkTrack(): Boolean {
        // Also shows or hides the divider line as a side effect, so callers don't update it
        // separately.
        binding.llLine.isVisible = adapter.itemCount > 0
        // Two or more points are needed. The name only counts when the field is visible, so two
        // points with a hidden field pass, while one point always fails.
        return adapter.itemCount > 1 && (!binding.trackName.isVisible || binding.trackName.textEx.isNotEmpty())
    }

    private fun updateTrackPsp(psp: List<Int>) {
        adapter.submitList(psp)
        binding.llLine.isVisible = psp.isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Either loads now or connects and leaves the load to the status observer set up in
        // initObserve.
        if (facade.connected()) {
            loadAllResetPosition()
        } else {
            facade.connect()
        }

    }

    private fun loadAllResetPosition() {
        if (isRequested.compareAndSet(false, true)) {
            showLoading()
            presetInstruction.all {
                hideLoading()
                LogUtils.e("loadAllResetPosition >>> $it")
                if (it.success) {
                    // A failed response leaves allPspList as it was. A success replaces it with
                    // the positive-index presets, or with an empty list when there is no data.
                    allPspList = it.data?.array?.filter { p -> p.index?.let { idx -> idx > 0 } ?: false }
                        ?: emptyList()
                }
            }
        }
    }

    private val adapter = TrackPspAdapter()

    private fun updateTrack() {
        // Re-checks validity before sending, because the button state could be stale.
        val tk = track ?: return
        if (!checkTrack()) {
            return
        }
        val flow = flow {
            emit(LatteResult.Loading)
            // Named tracks take the current name field text; index-only tracks keep their stored
            // name and only get the new point list.
            val itemTrack = if (tk.type == CruiseInstruction.TrackType.BY_INDEX_NO_NAME) tk.copy(
                presetPointArray = adapter.items
            ) else tk.copy(
                presetPointArray = adapter.items,
                name = binding.trackName.textEx
            )
            // stay is sent with every update: the stay the route passed (30 when none was given).
            val result = cruiseInstruction.update(itemTrack, stay)
            emit(result)
        }

        // The flow emits Loading first, so the loading view shows before the result arrives and is
        // hidden on any later value.
        observeOnEach(flow.flowOn(io)) {
            toggleLoading(it is LatteResult.Loading)
            // Both a success carrying data and SuccessNone count as saved.
            if (it is LatteResult.Success || it == LatteResult.SuccessNone) {
                ToastUtils.showShort(if (isModify) R.string.modify_success else R.string.add_success)
                // Posted as sticky so a subscriber that registers after this screen closes still
                // receives it.
                postStickyEvent(CruiseActionEvent)
                finish()
            } else if (it is LatteResult.Error) {
                ToastUtils.showShort(it.message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the connection that onResume may have opened for this facade.
        facade.disconnect()
    }

    /**
     * Items are bare preset indices; each row shows it through the cruise_track_psp_name format
     * string.
     */
    class TrackPspAdapter : BaseQuickAdapter<Int, TrackPspVH>() {

        override fun onBindViewHolder(holder: TrackPspVH, position: Int, item: Int?) {
            item?.let {
                holder.binding.text1.text = context.getString(R.string.cruise_track_psp_name, it)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TrackPspVH {
            return TrackPspVH(LayoutCruiseTrackPspItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    class TrackPspVH(val binding: LayoutCruiseTrackPspItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
