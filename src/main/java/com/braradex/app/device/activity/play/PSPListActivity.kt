/*
 * Shows a device's preset positions in a two-column grid and lets the user turn the camera to one,
 * delete one, or make one the watch point. initView builds a DeviceFacadeDelegate from the
 * deviceId extra, connects once the facade has initialized, and loads presets each time the
 * connection reports success; onResume reloads while still connected. The isRequested flag lets
 * one load start per visit, and onPause clears it. Watch point and idle time come from the device
 * attribute flow in initData and are stored in the adapter and watchIdleTime, where deletion and
 * watch-point updates reuse them.
 */
package com.braradex.app.device.activity.play

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityPspListBinding
import com.braradex.app.device.databinding.LayoutPspListItemBinding
import com.braradex.app.device.domain.AllPresetInstructionUseCase
import com.braradex.app.device.domain.DeletePresetPointUseCase
import com.braradex.app.device.event.PresetCountEvent
import com.braradex.app.device.event.PresetDeleteEvent
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.app.device.manager.sendRequestId
import com.braradex.app.device.popup.CustomPresetPointPopup
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.ktx.postStickyEvent
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.core.BasePopupView
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.PresetInstruction
import com.brirolin.core.universal.instructions.WatchPointInstruction
import com.tg.app.camera.AVIOCTRLDEFs
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@AndroidEntryPoint
class PSPListActivity :
    Hilt_PSPListActivity<ActivityPspListBinding>() {

    /**
     * Inner adapter, so its binding code can read isEdit from this activity.
     */
    private val adapter = PSPItemAdapter()
    /**
     * While true, rows show their delete button and tapping a row does not turn the camera.
     */
    private val isEdit = AtomicBoolean(false)
    /**
     * Set by the first loadAllResetPosition call and cleared in onPause, so repeated connect or
     * resume events start at most one preset request per visit.
     */
    private val isRequested = AtomicBoolean(false)

    /**
     * Assigned only when a device id exists, so onResume and onDestroy check isInitialized before
     * using it.
     */
    private lateinit var facade: DeviceFacadeDelegate


    @Inject
    @Dispatcher(latterDispatchers = LatteDispatchers.IO)
    lateinit var io: CoroutineDispatcher

    /**
     * Public so it can be set before initView; the intent extra is read only when it is still
     * null.
     */
    var deviceId: String? = null

    @Inject
    lateinit var daoWrapper: DaoWrapper

    @Inject
    lateinit var allPresetInstruction: AllPresetInstructionUseCase

    /**
     * Built on first use and then reused, so each showPSPDialog call replaces the point and
     * callbacks set on the previous show.
     */
    private val presetPointPopup: CustomPresetPointPopup by lazy {
        xPopup.asCustom(CustomPresetPointPopup(this)) as CustomPresetPointPopup
    }

    @Inject
    lateinit var deletePresetInstruction: DeletePresetPointUseCase

    private var presetInstruction: PresetInstruction? = null

    override fun getBinding(inflater: LayoutInflater): ActivityPspListBinding {
        return ActivityPspListBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Without a device id no facade is built; onResume and onDestroy skip the facade in
        // that case. The id comes in as the route's deviceId extra.
        if (deviceId == null) deviceId = intent.getStringExtra("deviceId")
        if (deviceId == null) return
        // Connecting is deferred until the facade reports it has initialized.
        facade = DeviceFacadeDelegate(applicationContext, deviceId!!, daoWrapper).apply {
            setOnInitObserve {
                facade.connect()
            }
        }
        presetInstruction = facade.deviceFacade.createPresetInstruction()
        // A successful connection, including a reconnect, triggers a preset load, which
        // isRequested may still block.
        facade.setObserveConnectStatus {
            when (it.status) {
                Status.SUCCESS -> {
                    loadAllResetPosition()
                }

                else -> {}
            }
            true
        }
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }

            override fun onRightClick(titleBar: TitleBar) {
                super.onRightClick(titleBar)
            }

        })
        // Stays disabled until a load or a deletion leaves at least one preset in the list.
        binding.titleBar.rightView.isEnabled = false
        binding.list.layoutManager = GridLayoutManager(applicationContext, 2)
        binding.list.adapter = this.adapter
        // Asks for confirmation first; the popup callback colours the confirm button orange when
        // the dialog is created.
        adapter.addOnItemChildClickListener(R.id.btn_delete) { _, _, i ->
            val preset = adapter.getItem(i) ?: return@addOnItemChildClickListener
            xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            com.braradex.core.common.R.color.global_customize_fixed_color_orange
                        )
                    )
                }
            })
                .asConfirm(getString(R.string.delete_tip), "", getString(R.string.action_cancel), getString(R.string.confirm), {
                    removePreset(preset, i)
                }, null, false)
                .show()
        }
        // Opens the preset popup for the row's point.
        adapter.addOnItemChildClickListener(R.id.btn_more) { _, _, i ->
            val preset = adapter.getItem(i) ?: return@addOnItemChildClickListener
            showPSPDialog(preset)
        }
        // Clicks are debounced and ignored in edit mode; any other click turns the camera to that
        // preset.
        adapter.debouncedItemClicks {
            if (isEdit.get()) {
                return@debouncedItemClicks
            }
            adapter.getItem(it)?.let { it1 -> turnTo(it1) }
        }
    }

    /**
     * Points with a null or non-positive index get no popup; the adapter's current watch point is
     * passed so the popup can show it.
     */
    private fun showPSPDialog(point: PresetInstruction.PresetPoint) {
        val index = point.index ?: return
        if (index > 0) {
            presetPointPopup
                .setPoint(index.toInt(), adapter.watchPoint)
                .setOnDeletePresetPosition {
                    removePreset(point)
                }
                .setOnWatchPointChange { onWatchPointChange(it) }
                .show()
        }
    }

    /**
     * Without a device id there is no attribute flow to watch. A missing or non-numeric
     * watch_point becomes -1, meaning none, and a missing idle time becomes 0.
     */
    override fun initData() {
        super.initData()
        if (deviceId == null) return
        observeOnEach(daoWrapper.deviceAttrValueDao.getAttrValueFlow(deviceId!!)) {
            if (it == null) return@observeOnEach

            // The adapter rebinds every row when this value changes, which moves the watch-point
            // label.
            adapter.watchPoint = (it.data["watch_point"] as? Number)?.toInt() ?: -1
            watchIdleTime = (it.data["watch_point_idle_time"] as? Number)?.toInt() ?: 0
        }
    }

    private var watchIdleTime: Int = 0

    /**
     * Only the watch point changes; the stored idle time is sent with it, and the loader hides
     * when the flow emits.
     */
    private fun onWatchPointChange(point: Int) {
        showLoading()
        observeOnEach(facade.updateWatchPointFlow(WatchPointInstruction.WatchPoint(point, watchIdleTime))) {
            hideLoading()
        }
    }

    /**
     * Sends a PTZ command carrying the preset index as a byte (a null index sends 0). toByte keeps
     * only the low 8 bits, so index 300 would send 44. When the request completes, the same
     * command is sent once more through turnToCompat.
     */
    private fun turnTo(point: PresetInstruction.PresetPoint) {
        val content = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
            12,
            0,
            point.index?.toByte() ?: 0, 0,
            0, 0
        )
        facade.deviceFacade.sendRequestId(
            4097,
            content
        ) {
            point.index?.let { turnToCompat(it) }
        }
    }


    /**
     * Same command as turnTo, sent with a callback that does nothing, so nothing further is
     * chained.
     */
    private fun turnToCompat(index: Short) {
        val content = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
            12,
            0,
            index.toByte(), 0,
            0, 0
        )
        facade.deviceFacade.sendRequestId(
            4097,
            content
        ) {

        }
    }

    /**
     * Runs on the IO dispatcher. When the device returns success, every list item with the deleted
     * index is removed; deleting 3 from [1, 2, 3, 4] leaves [1, 2, 4]. Other listeners are told
     * through a sticky PresetDeleteEvent, and the title bar follows whether any items remain.
     */
    private fun removePreset(preset: PresetInstruction.PresetPoint, position: Int = 0) {
        showLoading()
        observeOnEach(flow {
            // A preset that is the current watch point is cleared as watch point first
            preset.index?.let {
                // When no watch point is set, it is -1, which no positive preset index can equal,
                // so no update is sent.
                if (adapter.watchPoint.toShort() == it) {
                    // The idle time is kept and the watch point is set to -1 before the preset is
                    // deleted.
                    facade.updateWatchPoint(WatchPointInstruction.WatchPoint(-1, watchIdleTime))
                }
            }
            emit(deletePresetInstruction(facade.deviceFacade, preset))
        }.flowOn(io)) {
            hideLoading()
            if (it.isSuccess()) {
                postStickyEvent(PresetDeleteEvent)
                adapter.submitList(adapter.items.filter {
                    it.index?.toInt() != preset.index?.toInt()
                })
                binding.titleBar.rightView.isEnabled = adapter.items.isNotEmpty()
                showSuccessToast(R.string.delete_success)
            } else {
                showFailedToast(R.string.delete_failed)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The load runs again only if onPause cleared isRequested and the connection is still up.
        if (::facade.isInitialized && facade.isConnected()) loadAllResetPosition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The count posted is the number of items in the list when the screen is destroyed.
        postEvent(PresetCountEvent(adapter.itemCount))
        if (::facade.isInitialized) facade.disconnect()
    }

    override fun onPause() {
        super.onPause()
        // Lets the next resume or successful connect fetch the presets again.
        isRequested.set(false)
    }


    private fun loadAllResetPosition() {
        // Only a call that changes the flag from false to true sends a request. A failed result
        // leaves the flag set, so there is no retry until onPause.
        if (isRequested.compareAndSet(false, true)) {
            observeOnEach(flow {
                emit(allPresetInstruction(facade.deviceFacade))
                facade.queryWatchPoint()
            }.flowOn(io)) {
                when (it) {
                    is LatteResult.Success -> {
                        // Keeps only points with a positive index; indexes [0, 1, 2, null] become
                        // [1, 2]. A null array is passed on as a null list.
                        adapter.submitList(it.data.array?.filter { point -> point.index?.let { index -> index > 0 } ?: false })
                        binding.titleBar.rightView.isEnabled = adapter.items.isNotEmpty()
                        // The empty-state view appears exactly when the filtered list is empty.
                        binding.llEmpty.visibility = if (adapter.items.isNotEmpty()) View.GONE else View.VISIBLE
                    }

                    else -> {}
                }
            }
        }
    }

    inner class PSPItemAdapter :
        BaseQuickAdapter<PresetInstruction.PresetPoint, PSPItemAdapter.PVH>() {

        /**
         * -1 means no watch point. The setter rebinds all rows only when the value really changes.
         */
        var watchPoint: Int = -1
            set(value) {
                if (value != field) {
                    notifyItemRangeChanged(0, itemCount)
                }
                field = value
            }

        override fun onBindViewHolder(
            holder: PVH,
            position: Int,
            item: PresetInstruction.PresetPoint?
        ) {
            // Set before the null check, so rows without an item still follow edit mode.
            holder.binding.btnDelete.isVisible = isEdit.get()
            item ?: return
            // The label shows only on the row whose index equals the watch point converted to
            // Short.
            holder.binding.tvWatchPoint.isVisible = item.index == watchPoint.toShort()
            holder.binding.text1.text = item.index?.toString() ?: ""
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): PVH {
            return PVH(LayoutPspListItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        inner class PVH(val binding: LayoutPspListItemBinding) : RecyclerView.ViewHolder(binding.root)

    }

}
