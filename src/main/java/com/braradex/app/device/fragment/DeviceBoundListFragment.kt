/*
 * Shows the user's bound devices in a pull-to-refresh list and turns taps on each row's buttons
 * into navigation, view-model calls or confirm dialogs. List data comes from DeviceBoundViewModel:
 * initData sends a query, each Success from deviceListState is submitted to deviceAdapter, and the
 * view-model state then sets the empty view, the list's visibility and the end of refresh or
 * load-more. EventBus events for unbinding, binding, sharing and renaming each trigger a fresh
 * query. Opening a LAN-mode device first passes through checkPermission, which needs location
 * services on and fine location granted, and uses curPopup to avoid stacking a second dialog over
 * a visible one.
 */
package com.braradex.app.device.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentDeviceListV2Binding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.event.ShareNotifyDeviceEvent
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.event.UpdateDeviceName
import com.braradex.app.device.fragment.adapter.DeviceItemAdapter
import com.braradex.app.device.view.RefreshCustomHeader
import com.braradex.app.device.vm.DeviceBoundAction
import com.braradex.app.device.vm.DeviceBoundEvent
import com.braradex.app.device.vm.DeviceBoundViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.event.OpenDeviceEvent
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.NotificationSettingsJump
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.braradex.core.common.utils.showNotificationPermission
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.network.model.UnDisturbSwitchModel
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.brirolin.core.sharing.DeviceSharing

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

class DeviceBoundListFragment : BaseBindingFragment<FragmentDeviceListV2Binding>() {

    /**
     * Scoped to the activity rather than this fragment, so the same instance and its state outlive
     * this fragment's view and are shared with other activityViewModel users in that activity.
     */
    private val vm: DeviceBoundViewModel by activityViewModel()
    private val deviceAdapter = DeviceItemAdapter()

    /**
     * Runs in the initializer, so registration happens once per instance, before initView.
     */
    init {
        bindEventBus()
    }

    override fun initView() {
        initListView()
        initRefreshView()
        // Every row listener looks the item up again by position and does nothing when getItem
        // returns null.
        deviceAdapter.addOnItemChildClickListener(R.id.device_container) { _, _, position ->
            deviceAdapter.getItem(position)?.let { openDeviceLive(it) }
        }
        // Settings navigation needs a device id, so rows with a null deviceId do nothing.
        deviceAdapter.addOnItemChildClickListener(R.id.btn_settings) { _, _, position ->
            deviceAdapter.getItem(position)?.let { deviceInfo ->
                deviceInfo.deviceId?.let { deviceId ->
                    ARouter.getInstance().build("/device/settings")
                        .withString("deviceId", deviceId)
                        .navigation()
                }
            }
        }

        deviceAdapter.addOnItemChildClickListener(R.id.btn_share) { _, _, position ->
            deviceAdapter.getItem(position)?.let { actionShare(it) }
        }
        // Tapping the id text copies it to the clipboard and confirms with a toast; a null id does
        // nothing.
        deviceAdapter.addOnItemChildClickListener(R.id.device_id) { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                it.deviceId?.let { deviceId ->
                    ClipboardUtils.copyText(deviceId)
                    ToastUtils.showShort(R.string.device_info_copy)
                }

            }
        }

        // An expired 4G flow sends the user to the pay page with type "0"; otherwise the player
        // opens on tab 3 for non-Wi-Fi devices and tab 2 for Wi-Fi ones. Example: isFlow4GExpired
        // false and isWifi false gives openDeviceLive(it, 3).
        deviceAdapter.addOnItemChildClickListener(R.id.btn_playback) { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                if (it.isFlow4GExpired) {
                    openPayH5(it.deviceId, "0")
                } else {
                    if (!it.isWifi) {
                        openDeviceLive(it, 3)
                    } else {
                        openDeviceLive(it, 2)
                    }
                }
            }
        }
        // Opens the same pay web page as the recharge button below, differing only in the type,
        // "1" here and "0" there.
        deviceAdapter.addOnItemChildClickListener(R.id.btn_service) { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                openPayH5(it.deviceId, "1")
            }
        }
        deviceAdapter.addOnItemChildClickListener(R.id.btn_service_4g_recharge) { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                openPayH5(it.deviceId, "0")
            }
        }
        deviceAdapter.addOnItemChildClickListener(R.id.btn_open) { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                vm.openDevice(it.deviceId)
            }
        }

        deviceAdapter.addOnItemChildClickListener(R.id.btn_remove_share) { _, _, position ->
            deviceAdapter.getItem(position)?.let { removeShare(it) }
        }

        // Turning the switch off is sent at once with the negated value, false; turning it on goes
        // through doNotDisturb's confirm dialog first. isUnDisturbOn must be non-null here, since
        // the !! throws on null.
        deviceAdapter.addOnItemChildClickListener(R.id.btn_not_disturb) { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                if (it.isUnDisturbOn!!) {
                    val jsonObject = UnDisturbSwitchModel(
                        deviceId = it.deviceId,
                        isUnDisturbOn = !(it.isUnDisturbOn)!!,
                        uid = "",
                        via = ""
                    )
                    vm.setUnDisturbSwitch(listOf(jsonObject))
                } else {
                    doNotDisturb(it)
                }
            }
        }
        // A tap elsewhere on the row opens the live view on tab 0, as the device_container child
        // does.
        deviceAdapter.debouncedItemClicks { position ->
            deviceAdapter.getItem(position)?.let { deviceInfo ->
                openDeviceLive(deviceInfo)
            }
        }

        binding.btnEmptyAdd.debouncedClicks {
            addDevice()
        }

        // Opens a fixed external introduction page through the in-app web route with a localized
        // title.
        binding.btnEnter.debouncedClicks {
            val url = "https://v.youku.com/v_show/id_XNjQ4NTU3NzM2OA==.html"
            ARouter.getInstance().build("/web/main")
                .withString("url", url)
                .withString("title", getString(R.string.home_text_label_introduce))
                .navigation()
        }

        // Runs last, after the list, refresh view and listeners are set up.
        checkNotifyWindow()
    }

    /**
     * The prompt shows only while notifications are disabled and isShowNotifyToast is false. The
     * callback sets the flag before looking at the result, so once it has run the prompt stays
     * silent on later calls even after a refusal; a true result opens the app's notification
     * settings.
     */
    private fun checkNotifyWindow() {
        LogUtils.d("checkNotifyWindow isShowNotifyToast:${AccountPreference.isShowNotifyToast} areNotificationsEnabled:${NotificationUtils.areNotificationsEnabled()}")
        if (!NotificationUtils.areNotificationsEnabled() && !AccountPreference.isShowNotifyToast) {
            getXPopup().showNotificationPermission(requireContext()) {
                // only once ask
                AccountPreference.isShowNotifyToast = true
                if (it) {
                    NotificationSettingsJump.openAppNotifySettings()
                }
            }
        }
    }

    private fun openPayH5(deviceId: String?, type: String) {
        // A null deviceId becomes an empty string in the URL; the title is a single space and the
        // title bar is hidden.
        ARouter.getInstance().build("/web/main")
            .withString("url", UrlCommon.createPlayUrl(deviceId.orEmpty(), type))
            .withBoolean("showTitle", false)
            .withString("title", " ")
            .navigation()
    }

    private fun addDevice() {
        ARouter.getInstance().build("/device_bind/quit_scan").navigation()
    }

    private fun initListView() {
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = deviceAdapter
    }

    /**
     * A pull sends a plain query, while load-more passes true to QueryListAction.
     */
    private fun initRefreshView() {
        binding.smartRefresh.apply {
            setRefreshHeader(RefreshCustomHeader(requireContext()))
            setRefreshFooter(ClassicsFooter(requireContext()))
            setOnRefreshListener {
                vm.handle(DeviceBoundAction.QueryListAction())
            }
            setOnLoadMoreListener { vm.handle(DeviceBoundAction.QueryListAction(true)) }
        }
    }

    private fun actionShare(deviceInfo: DeviceEntity) {
        ARouter.getInstance().build("/device/share")
            .withString("deviceId", deviceInfo.deviceId)
            .withString("deviceName", deviceInfo.name)
            .navigation()
    }

    /**
     * Only the confirm action calls quitShare; cancel does nothing. onCreated recolors the confirm
     * button before the dialog is shown.
     */
    private fun removeShare(deviceInfo: DeviceEntity) {
        getXPopup().setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                if (popupView is ConfirmPopupView) {
                    val confirmStyleView = popupView as ConfirmPopupView?
                    confirmStyleView?.confirmTextView?.let {
                        it.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                    confirmStyleView?.contentTextView?.let {
                        context!!.getString(
                            R.string.settings_exit_share_confirm
                        )
                    }
                }
            }
        }).asConfirm("",
            getString(R.string.settings_exit_share_confirm),
            getString(R.string.action_cancel),
            getString(R.string.confirm),
            {
                val deviceId = deviceInfo.deviceId
                quitShare(deviceId)
            },
            {
            }, false
        ).show()
    }

    /**
     * Reached only when isUnDisturbOn is false, so the confirmed model carries its negation:
     * !(false) gives isUnDisturbOn = true. A null isUnDisturbOn would throw at the !! once
     * confirmed.
     */
    private fun doNotDisturb(deviceInfo: DeviceEntity) {
        getXPopup().setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                if (popupView is ConfirmPopupView) {
                    val confirmStyleView = popupView as ConfirmPopupView?
                    confirmStyleView?.confirmTextView?.let {
                        it.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                    confirmStyleView?.contentTextView?.let {
                        context!!.getString(
                            R.string.settings_do_not_disturb_confirm
                        )
                    }
                }
            }
        }).asConfirm("",
            getString(R.string.settings_do_not_disturb_confirm),
            getString(R.string.action_cancel),
            getString(R.string.confirm),
            {
                val jsonObject = UnDisturbSwitchModel(
                    deviceId = deviceInfo.deviceId,
                    isUnDisturbOn = !(deviceInfo.isUnDisturbOn)!!,
                    uid = "",
                    via = ""
                )
                vm.setUnDisturbSwitch(listOf(jsonObject))
            },
            {
            }, false
        ).show()
    }

    /**
     * The loading indicator is hidden in the callback whatever the result; on success the list is
     * queried again so the left share drops out, otherwise the result's message is toasted.
     */
    private fun quitShare(deviceId: String?) {
        showLoading()
        DeviceSharing.quit(deviceId.orEmpty()) {
            hideLoading()
            if (it.success) {
                vm.handle(DeviceBoundAction.QueryListAction())
            } else {
                ToastUtils.showShort(it.message)
            }
        }
    }

    /**
     * Within one lifecycle coroutine openNotifyClick runs before submitList, so if it suspends the
     * adapter update waits for it.
     */
    private fun updateList(list: List<DeviceEntity>) {
        lifecycleScope.launch {
            vm.openNotifyClick()
            deviceAdapter.submitList(list)
        }
    }

    override fun initData() {
        // The 50 ms post waits until the view is laid out; autoRefreshAnimationOnly plays the
        // header animation without firing the refresh listener, so the explicit query at the end
        // of initData is the only one sent here.
        binding.smartRefresh.postDelayed({ binding.smartRefresh.autoRefreshAnimationOnly() }, 50)
        // Only Success results reach the adapter; other results are just logged.
        observeOnEach(vm.deviceListState) {
            LogUtils.e(" >>>>>> deviceListState ${it.isSuccess()} --->")
            if (it is LatteResult.Success) {
                LogUtils.e(" >>>>>> deviceListState size ${it.data.size} --->")
                updateList(it.data)
            }
        }
        // State updates are skipped while the first load or a refresh is running, so visibility
        // and the refresh footer change only after a query finishes.
        vm.onEach {
            if (it.initLoading) return@onEach
            if (it.refreshing) return@onEach
            // Example: total 0 shows the empty view, hides the list and disables load-more; total
            // 5 hides the empty view and shows the list only if isShowLargeCard is true.
            // isShowLargeCard.value must be non-null whenever total is above 0, or the !! throws.
            binding.llEmpty.isVisible = (it.total == 0)
            binding.list.isVisible = if (it.total > 0) vm.isShowLargeCard.value!! else false
            binding.smartRefresh.finishRefresh(500)
            // The third argument marks no more data when hasMore is false, so the footer stops
            // offering another page.
            binding.smartRefresh.finishLoadMore(500, true, !it.hasMore)
            binding.smartRefresh.setEnableLoadMore(it.total != 0)
        }
        observeViewEvents(vm) {
            when (it) {
                is DeviceBoundEvent.ToastMessage -> {
                    ToastUtils.showShort(it.message)
                }

                is DeviceBoundEvent.SetUnDisturbSwitchResult -> {
                    it.success
                }
            }
        }
        // Starts the first list load; the refresh animation above does not send one itself.
        vm.handle(DeviceBoundAction.QueryListAction())
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e(">>>>>>> onResume <<<<<<<")

        // Each resume starts its own 10-second timer, so returning to the screen schedules another
        // thumbnail refresh.
        waitRefreshThumbnail()
    }

    /**
     * The flow emits once after 10 000 ms; the ids of the rows in the adapter at that moment, null
     * ids included, go out as one RefreshThumbnailAction, and nothing is sent when the adapter is
     * empty.
     */
    private fun waitRefreshThumbnail(){
        observeOnEach(kotlinx.coroutines.flow.flow {
            delay(1000 * 10)
            emit(true)
        }) {
            val items = deviceAdapter.items
            val list = items.map {
                it.deviceId
            }
            if (list.isNotEmpty()) {
                vm.handle(DeviceBoundAction.RefreshThumbnailAction(list))
            }
        }
    }

    override fun initClicks() {
        super.initClicks()
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentDeviceListV2Binding {
        return FragmentDeviceListV2Binding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so the observer ends with the view; vm.onEach can
        // still hide the list after a query when total is 0.
        vm.isShowLargeCard.observe(viewLifecycleOwner) {
            binding.list.isVisible = it
        }
    }

    override fun invalidate() {
        LogUtils.e("_____________invalidate___________")
    }

    /**
     * Only LAN-mode devices need location services and fine location first; others open at once.
     * If checkPermission stops at a dialog, the open is not replayed after a trip to location
     * settings, but it does run once the permission request below is granted.
     */
    private fun openDeviceLive(entity: DeviceEntity, tabIndex: Int = 0) {
        if (entity.isLanMode) {
            checkPermission {
                realOpenDeviceLive(entity, tabIndex)
            }
        } else {
            realOpenDeviceLive(entity, tabIndex)
        }
    }

    private fun realOpenDeviceLive(entity: DeviceEntity, tabIndex: Int = 0) {
        // The channel count comes from extra, testing "3-composed" first: "3-composed" gives 3,
        // "-2ch" or "2-composed" gives 2, anything else or a null extra gives 1. Example: extra
        // "x-2ch" gives 2, so the channel player opens with channelCount 2; only a count of 1 uses
        // the single cam player.
        val channeCount = if (entity.extra?.contains("3-composed") == true) {
            3
        } else if (entity.extra?.contains("-2ch") == true || entity.extra?.contains("2-composed") == true) {
            2
        } else {
            1
        }
        if (channeCount > 1) {
            ARouter.getInstance()
                .build("/device/channel_player")
                .withString("deviceId", entity.deviceId)
                .withInt("openIndex", tabIndex)
                .withInt("channelCount", channeCount)
                .withBoolean("isWifi", entity.isWifi)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/device/cam_player")
                .withString("deviceId", entity.deviceId)
                .withInt("openIndex", tabIndex)
                .withBoolean("isWifi", entity.isWifi)
                .navigation()
        }
    }

    /**
     * Holds the last dialog shown by checkPermission or requestPermission, so the permission
     * branches can skip opening a new one while it is still showing; the location-disabled branch
     * replaces it without that check.
     */
    var curPopup: ConfirmPopupView? = null
    private fun checkPermission(block: () -> Unit) {
        // Gates run in order: location services off shows a non-dismissable dialog leading to
        // location settings and returns; fine location missing shows a rationale dialog and
        // returns; only when both pass does block run directly.
        if (!requireActivity().isLocationEnabled()) {
            curPopup = getXPopup().setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    if (popupView is ConfirmPopupView) {
                        val confirmStyleView = popupView as ConfirmPopupView?
                        confirmStyleView?.confirmTextView?.let {
                            it.setTextColor(
                                getColorCompat(
                                    requireContext(),
                                    com.braradex.core.ui.R.color.global_customize_main_color
                                )
                            )
                        }
                    }
                }
            })
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    getString(R.string.location_disabled_tips),
                    getString(R.string.action_cancel),
                    getString(R.string.action_to_setting),
                    { openGPSActivity() },
                    {}, false
                )
            curPopup?.show()
            return
        }
        if (!XXPermissions.isGranted(
                requireActivity() as Context,
                Permission.ACCESS_FINE_LOCATION
            )
        ) {
            // A rationale or settings dialog already showing blocks a second one, so repeated taps
            // do not stack dialogs.
            curPopup?.let {
                if (it.isShow) return
            }
            val consumer = Consumer<Boolean> { t ->
                if (t) {
                    requestPermission(block)
                }
            }
            // The returned popup is kept so the isShow check above can see it; a false result from
            // the consumer drops the pending open.
            curPopup = getXPopup().showLocationPermissionByBind(requireActivity(), consumer)
            return
        }
        // permission already granted
        block()
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started; the result is ignored.
     */
    private val startGPSResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    private fun openGPSActivity() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startGPSResult.launch(intent)
    }

    /**
     * On grant the pending action runs. On a denial with doNotAskAgain, a non-dismissable dialog
     * offers the app's permission settings screen, unless curPopup is still showing; a plain
     * denial does nothing more.
     */
    private fun requestPermission(block: () -> Unit) {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    block()

                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    if (doNotAskAgain) {
                        curPopup?.let {
                            if (it.isShow) return
                        }
                        curPopup = getXPopup().dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asConfirm(
                                "",
                                getString(R.string.enable_location_permission_detail_tips),
                                {
                                    //在应用设置界面中授权
                                    XXPermissions.startPermissionActivity(
                                        requireActivity(),
                                        Permission.ACCESS_FINE_LOCATION
                                    )
                                },
                                {}
                            )
                        curPopup?.show()
                    }
                }
            })
    }

    @Subscribe
    fun onEvent(event: UnbindDeviceEvent) {
        // The cached entry for the unbound id is dropped before the list is queried again.
        vm.removeCache(event.deviceId)
        vm.handle(DeviceBoundAction.QueryListAction())
    }

    @Subscribe
    fun onBindEvent(event: AddBackHomePageEvent) {
        // Adding a device, a share notification and a rename each just re-query the list.
        vm.handle(DeviceBoundAction.QueryListAction())
    }

    @Subscribe
    fun onBindEvent(event: ShareNotifyDeviceEvent) {
        vm.handle(DeviceBoundAction.QueryListAction())
    }

    @Subscribe
    fun onBindEvent(event: UpdateDeviceName) {
        vm.handle(DeviceBoundAction.QueryListAction())
    }

    @Subscribe
    fun onOpenDeviceEvent(event: OpenDeviceEvent) {
        // Opens the matching row as a tap would, on tab 0 and through the LAN permission gate; an
        // id not in the adapter's current items is ignored.
        deviceAdapter.items.firstOrNull { it.deviceId == event.deviceId }
            ?.run { openDeviceLive(this) }
    }
}
