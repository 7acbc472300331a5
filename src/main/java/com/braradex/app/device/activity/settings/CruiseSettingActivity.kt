/*
 * Lists a camera's cruise tracks over a DeviceFacade connection and lets the user change the dwell
 * time, add tracks, and edit or delete them. initView creates the connection. connectAndLoad then
 * either loads at once or calls connect(), and the status observer calls loadAll on SUCCESS.
 * loadAll asks CruiseViewModel to query, and isQueryAbility allows only one query until the flag
 * is reset. The cruiseTrack result fills CruiseSettingAdapter with two fixed rows followed by the
 * device's tracks, and each popup reads that same state before acting.
 */
package com.braradex.app.device.activity.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityCruiseSettingBinding
import com.braradex.app.device.databinding.LayoutCommonDialogItemBinding
import com.braradex.app.device.databinding.LayoutItemCustomCruiseBinding
import com.braradex.app.device.event.CruiseActionEvent
import com.braradex.app.device.event.CruisePspCreateEvent
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.popup.CruiseActionPopup
import com.braradex.app.device.vm.CruiseViewModel
import com.braradex.app.device.vm.CruiseViewState
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.ui.ktx.onLeftClick
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.CruiseInstruction
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.atomic.AtomicBoolean

class CruiseSettingActivity : BaseBindingActivity<ActivityCruiseSettingBinding>() {
    /** 设备id */
    @Autowired
    @JvmField
    public var deviceId: String? = null

    /**
     * 设备连接
     */
    lateinit var deviceFacade: DeviceFacade

    /**
     * viewmodel
     */
    private val vm: CruiseViewModel by viewModel()
    /**
     * 是否查询了巡航
     */
    private val isQueryAbility = AtomicBoolean(false)

    /**
     * Rows are tracks: indexes -1 and -2 are the two fixed rows added in initObserve, and positive
     * indexes are the device's own tracks.
     */
    private val adapter = CruiseSettingAdapter()
    /**
     * 显示加载框
     */
    private val isShowLoading = AtomicBoolean(true)

    /**
     * Built on first use and reused for every dwell-time selection; its bottom buttons are hidden,
     * and picking an item calls setCruiseStay from showCruiseStayPopup.
     */
    private val staySelectPopup: CommonSinglePopup by lazy {
        xPopup.moveUpToKeyboard(false).asCustom(
            CommonSinglePopup(this@CruiseSettingActivity).isHideBottomButtons()
        ) as CommonSinglePopup
    }

    init {
        // Registers with EventBus in the initializer so the @Subscribe handlers below can receive
        // CruiseActionEvent and CruisePspCreateEvent.
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityCruiseSettingBinding {
        return ActivityCruiseSettingBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Without a device id no connection is created, which is why connectAndLoad and onDestroy
        // check isInitialized before touching deviceFacade.
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }
        // The facade is keyed by the id with every "AICAM_" removed, e.g. "AICAM_123" becomes
        // "123", while toCruiseTrack still forwards the unchanged deviceId.
        deviceFacade = DeviceFacade(deviceId!!.replace("AICAM_", ""))
        // Every SUCCESS status calls loadAll and other statuses are ignored; isQueryAbility stops
        // repeated successes from issuing another query.
        deviceFacade.observeConnectStatus {
            when (it.status) {
                Status.SUCCESS -> {
                    loadAll()
                }

                else -> {}
            }
        }
        observeOnEach(binding.titleBar.onLeftClick()) {
            finish()
        }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // Adding stays disabled and dimmed until the track list loads in initObserve, since
        // checkTrackIndex needs that state.
        binding.btnAdd.isEnabled = false
        binding.btnAdd.alpha = 0.4f
    }

    override fun initData() {
        super.initData()
        // Starts the first load; connectAndLoad returns early if initView finished without a
        // device id.
        connectAndLoad()
    }

    override fun initObserve() {
        super.initObserve()
        vm.onEach {
            // The view model's isLoading flag drives the loading indicator on each state change.
            toggleLoading(it.isLoading)
        }
        vm.observeViewEvents { }
        // On a successful track query the list is rebuilt: rows with index -1 and -2 stand for the
        // normal and line cruise entries, then the device tracks follow, so three device tracks
        // give five rows.
        vm.onAsync(CruiseViewState::cruiseTrack, onSuccess = {
            // 可以新建
            binding.btnAdd.isEnabled = true
            binding.btnAdd.alpha = 1F
            binding.tvStayTime.text = getString(R.string.text_times, it.stay.toString())
            val newList = mutableListOf<CruiseInstruction.Track>()
            val header = CruiseInstruction.Track(
                CruiseInstruction.TrackType.BY_INDEX_NO_NAME,
                -1,
                mutableListOf()
            )
            newList.add(header)
            val header1 = CruiseInstruction.Track(
                CruiseInstruction.TrackType.BY_INDEX_NO_NAME,
                -2,
                mutableListOf()
            )
            newList.add(header1)
            // 巡航
            it.array?.let { networks ->
                newList.addAll(networks)
            }
            adapter.submitList(newList)
        })
    }

    override fun initClicks() {
        super.initClicks()
        binding.btnStayTimes.debouncedClicks {
            showCruiseStayPopup()
        }
        // The btn_delete child opens a modify/delete menu anchored to the button rather than
        // deleting at once.
        adapter.addOnItemChildClickListener(R.id.btn_delete) { _, view, position ->
            val item = adapter.getItem(position)
            item?.let {
                showCruiseItemActionPopup(view, it)
            }
        }
        binding.btnAdd.debouncedClicks {
            // 新建巡航点
            checkTrackIndex()
        }
    }

    private fun showCruiseItemActionPopup(view: View, item: CruiseInstruction.Track) {
        lifecycleScope.launch {
            val state = vm.awaitState()
            // Does nothing if the track query has not succeeded, because the editor needs the
            // current stay.
            val response = state.cruiseTrack() ?: return@launch
            val stay = response.stay
            val popup = CruiseActionPopup(this@CruiseSettingActivity)
                .setOnModifyListener { toCruiseTrack(item, stay, true) }
                .setOnDeleteListener { showDeleteTipsDialog(item) }
            // The menu is anchored at the tapped button and shifted 32dp left and 10dp up, with no
            // shadow or animation.
            xPopup.atView(view)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .offsetX(-SizeUtils.dp2px(32F))
                .offsetY(-SizeUtils.dp2px(10F))
                .asCustom(popup).show()
        }
    }

    /**
     * 显示删除巡航点提示弹窗
     */
    fun showDeleteTipsDialog(item: CruiseInstruction.Track) {
        // The callback is set on the builder before asConfirm, and it tints the confirm button
        // with the warning color when this dialog is created.
        xPopup.setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                (popupView as? ConfirmPopupView)?.confirmTextView?.let {
                    it.setTextColor(
                        getColorCompat(
                            this@CruiseSettingActivity,
                            com.braradex.core.common.R.color.global_warning
                        )
                    )
                }
            }
        }).asConfirm(getString(R.string.delete_cruise_tip), "", {
            // Only the confirm action deletes; the cancel action is empty.
            vm.deleteTrack(deviceFacade, item)
        }, {

        }).show()
    }

    private fun showCruiseStayPopup() {
        lifecycleScope.launch {
            val state = vm.awaitState()
            val response = state.cruiseTrack() ?: return@launch
            val stay = response.stay
            // Marks the entry whose first value equals the current stay; if none matches,
            // indexOfFirst gives -1 and that value is passed to setSelectedIndex.
            val selected = vm.stayConfig.indexOfFirst { it.first == stay }
            staySelectPopup.attach(
                vm.stayConfig,
                { context, parent ->
                    LayoutCommonDialogItemBinding.inflate(LayoutInflater.from(context), parent, false)
                },
                { itemBinding, config, _ ->
                    itemBinding.text1.text = config.second
                    // Each row shows only the label taken from the entry's second value.
                    itemBinding.text2.visibility = View.GONE
                    itemBinding.imageView.visibility = View.GONE
                    itemBinding.button.visibility = View.GONE
                },
                { config, _ -> vm.setCruiseStay(deviceFacade, config.first) }
            ).setTitle(getString(R.string.title_stay_times))
                .setSelectedIndex(selected)
                .show()
        }
    }


    private fun checkTrackIndex() {
        lifecycleScope.launch {
            // 巡航最大值
            val ability =
                vm.awaitState().cruiseAbility() ?: return@launch
            // Both the ability limit and the loaded track list are required; if either is missing,
            // the add action ends without feedback.
            val state = vm.awaitState()
            val response = state.cruiseTrack() ?: return@launch
            val tracks = response.array
            // 新增预置点巡航时需要判断是否大于巡航最大值
            val currentCount = tracks?.size ?: 0
            // With max 4 and four existing tracks the toast appears and no editor opens.
            if (currentCount >= ability.max) {
                // 超过巡航云台最大值
                ToastUtils.showShort(R.string.cruise_track_max)
                return@launch
            }
            // 获取当前未受填充的最小值
            var index = 1
            val max = ability.max
            // Picks the lowest unused index in 1..max, e.g. existing indexes 1, 2 and 4 give 3.
            // When tracks is null the comparison is false, so index stays 1, as it also does when
            // no gap is found.
            for (i in 1..max) {
                if (tracks?.none { it.index == i.toShort() } == true) {
                    index = i
                    break
                }
            }
            LogUtils.e("新建的巡航index = $index")
            // A new track starts with no points and the ability's type, and opens the editor in
            // create mode with the current stay.
            toCruiseTrack(CruiseInstruction.Track(ability.type, index.toShort(), listOf()), response.stay, false)
        }
    }

    /**
     * 跳转巡航路线设置
     */
    fun toCruiseTrack(track: CruiseInstruction.Track, stay: Int, isModify: Boolean = false) {
        // The route and extra keys are the contract with the track editor screen; deviceId is sent
        // with any prefix intact.
        ARouter.getInstance().build("/device/cruise_setting/track")
            .withObject("track", track)
            .withBoolean("isModify", isModify)
            .withString("deviceId", deviceId)
            .withInt("stay", stay)
            .navigation()

    }


    private fun loadAll() {
        // compareAndSet lets only the first caller since the last reset start a query; onEvent
        // clears the flag to allow a reload.
        if (isQueryAbility.compareAndSet(false, true)) {
            // The second argument is true only when isShowLoading was false at this moment, and in
            // that case the call also sets it to true.
            vm.queryAbility(deviceFacade, isShowLoading.compareAndSet(false, true))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun connectAndLoad() {
        // 没有设备id时页面已关闭，设备连接未创建
        if (!::deviceFacade.isInitialized) {
            return
        }
        // When already connected the load runs now; otherwise connect() is called and the SUCCESS
        // observer set up in initView does the load.
        if (deviceFacade.connected()) {
            loadAll()
        } else {
            deviceFacade.connect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects only a facade that initView actually created.
        if (::deviceFacade.isInitialized) {
            deviceFacade.disconnect()
        }
    }


    class CruiseSettingAdapter : BaseQuickAdapter<CruiseInstruction.Track, CruiseSettingVH>() {
        override fun onBindViewHolder(
            holder: CruiseSettingVH,
            position: Int,
            item: CruiseInstruction.Track?
        ) {
            if (item == null) {
                return
            }
            // Fixed rows get fixed titles; a device track appends its index, e.g. index 3 shows
            // the custom title followed by 3.
            holder.binding.title.text = when (item.index.toInt()) {
                -1 -> context.getString(R.string.device_cruise_normal_title)
                -2 -> context.getString(R.string.device_cruise_line_title)
                else -> context.getString(R.string.device_cruise_custom_title) +
                        item.index

            }
            holder.binding.summary.text =
                when (item.index.toInt()) {
                    -1 -> context.getString(R.string.device_cruise_normal_summary)
                    -2 -> context.getString(R.string.device_cruise_line_summary)
                    else -> context.getString(R.string.cruise_default_tip)

                }
            val res = when (item.index.toInt()) {
                -1 -> R.mipmap.ic_cruise
                -2 -> R.mipmap.ic_cruise_line
                else -> R.mipmap.ic_cruise_custom

            }
            holder.binding.icon.setImageResource(res)
            // The summary shows only on the negative-index fixed rows, and the action button only
            // on positive indexes, so fixed rows and index 0 offer no modify or delete menu.
            holder.binding.summary.visibility = if (item.index < 0) View.VISIBLE else View.GONE
            holder.binding.tvCruiseState.visibility = View.GONE
            holder.binding.btnDelete.visibility =
                if (item.index <= 0) View.GONE else View.VISIBLE
        }


        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): CruiseSettingVH {
            val bind = LayoutItemCustomCruiseBinding.inflate(LayoutInflater.from(context), parent, false)
            return CruiseSettingVH(bind)
        }

    }

    /**
     * Holds the row binding so onBindViewHolder reaches its views directly.
     */
    class CruiseSettingVH(val binding: LayoutItemCustomCruiseBinding) :
        RecyclerView.ViewHolder(binding.root)

    @Subscribe
    fun onEvent(event: CruiseActionEvent) {
        // 更新巡航数据
        isQueryAbility.set(false)
        /**
         * Clearing isQueryAbility first lets the following connectAndLoad issue a fresh query; the
         * reload is handed to observeOnEach as a one-value flow instead of being called directly.
         */
        observeOnEach(flow { emit(true) }) {
            connectAndLoad()
        }

    }

    @Subscribe
    fun onEvent(event: CruisePspCreateEvent) {
        // Closes this screen when a CruisePspCreateEvent is posted.
        finish()
    }


}
