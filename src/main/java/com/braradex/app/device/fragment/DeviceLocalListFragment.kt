/*
 * Lists locally discovered access-point devices in a pull-to-refresh list, and only searches once
 * the location service is on and fine-location permission is granted. Each resume runs
 * checkPermissionAndRefresh, which either turns the empty panel into a settings or permission
 * prompt or calls startSearch. The search callback pushes its results into the shared view model,
 * and its deviceLocalList is observed to fill the adapter. The startStatus flag allows one search
 * at a time and is cleared by the callback or by stopSearch. Tapping a device first passes
 * ApConnectionHelper's permission check, then opens the player directly or offers connect and
 * delete in a bottom sheet.
 */
package com.braradex.app.device.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentDeviceListV2Binding
import com.braradex.app.device.event.ShareNotifyDeviceEvent
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.fragment.adapter.DeviceItemAdapter
import com.braradex.app.device.popup.CommonActionBottom
import com.braradex.app.device.popup.CommonActionItem
import com.braradex.app.device.utils.ApConnectionHelper
import com.braradex.app.device.view.RefreshCustomHeader
import com.braradex.app.device.vm.DeviceBoundApViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import com.braradex.core.data.result.LatteResult
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeviceLocalListFragment : BaseBindingFragment<FragmentDeviceListV2Binding>() {
    /**
     * Scoped to the hosting activity through activityViewModel, so list state and actions are
     * shared with other screens of that activity that use it.
     */
    private val vm: DeviceBoundApViewModel by activityViewModel()

    private val deviceAdapter = DeviceItemAdapter(DeviceType.LOCAL_AP)
    /**
     * True while a search runs; startSearch sets it with compareAndSet so a second refresh during
     * a running search starts nothing, and the callback or stopSearch clears it.
     */
    private val startStatus = AtomicBoolean(false)
    /**
     * Becomes true only once, on the first check that finds permission granted, so the empty panel
     * is force-hidden only on that transition and later passes leave it to the list observer.
     */
    private val hasAllPermission = AtomicBoolean(false)
    /**
     * Original label of the empty-state button, restored by checkPermissionAndRefresh after the
     * location or permission prompt replaced it.
     */
    private var emptyAddText: CharSequence? = null

    private val apSearch: DeviceBindingSearchAccessPoint by lazy { // 搜索摄像头
        DeviceBindingSearchAccessPoint(requireActivity()) { result ->
            LogUtils.e("搜索结束，是否成功:" + result.success)
            // The callback can arrive after the fragment has left its activity; returning here
            // avoids requireActivity and binding access on a detached fragment.
            if (!isAdded || isDetached) return@DeviceBindingSearchAccessPoint
            // Handling moves to the UI thread because it touches views; the flag is cleared first
            // so the next pull can start a new search.
            requireActivity().runOnUiThread {
                startStatus.set(false)
                binding.smartRefresh.finishRefresh()
                if (result.success) {
                    @Suppress("UNCHECKED_CAST")
                    vm.updateApList(result.data as List<Nothing>)
                } else {
                    // A failed search publishes an empty list instead of keeping the previous
                    // entries.
                    vm.updateApList(listOf())
                }
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDeviceListV2Binding {
        return FragmentDeviceListV2Binding.inflate(inflater, container, false)
    }

    override fun initView() {
        initListView()
        initRefreshView()
        // Read right after inflation, before any permission pass can swap the text.
        emptyAddText = binding.btnEmptyAdd.text
    }

    private fun initListView() {
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = deviceAdapter
    }

    private fun initRefreshView() {
        // 下拉刷新样式
        binding.smartRefresh.setRefreshHeader(RefreshCustomHeader(requireContext()))
        // 加载更多样式
        binding.smartRefresh.setRefreshFooter(ClassicsFooter(requireContext()))
        // 下拉刷新
        binding.smartRefresh.setOnRefreshListener {
            // Pull-to-refresh reuses startSearch, so it is ignored while a search is already
            // running.
            startSearch()
        }
        binding.smartRefresh.setOnLoadMoreListener {}
    }

    private var apConnectionHelper: ApConnectionHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper is built in onCreate and kept in the nullable field through apply; item
        // clicks and checkLocalApWifi read it with null checks.
        ApConnectionHelper(
            requireActivity() as AppCompatActivity,
            true
        ).apply {
            onConnectSuccess = {
                LogUtils.e("ApConnectionHelper onConnectSuccess:: $it")
                if (it.startsWith("AICAM_").not() && NetworkUtils.isConnected()) {
                    EventBus.getDefault().post(ShareNotifyDeviceEvent)
                    vm.setToken()
                }
            }
            apConnectionHelper = this
        }
    }

    override fun initClicks() {
        super.initClicks()
        binding.btnEmptyAdd.debouncedClicks {
            vm.toAddDevice()
        }
        deviceAdapter.debouncedItemClicks {
            // A null item for the tapped position makes the tap do nothing.
            deviceAdapter.getItem(it)?.let { entity ->
                apConnectionHelper?.checkPermission { state ->
                    if (state == ApConnectionHelper.CheckState.SUCCESS) {
                        // Only a SUCCESS state continues to the connection step; any other state
                        // ends the tap.
                        checkLocalApWifi(entity)
                    }
                }
            }
        }
    }

    private fun checkLocalApWifi(entity: DeviceEntity) {
        apConnectionHelper ?: return

        // Already joined to this device's access point, so the player opens without the sheet.
        if (apConnectionHelper!!.isConnected(entity.deviceId)) {
            realOpenDeviceLive(entity)
            return
        }

        CommonActionBottom(requireActivity())
            .apply {
                // The title shows the id without its prefix, so AICAM_1234 appears as 1234.
                setTitle(getString(R.string.item_link_title, entity.deviceId.replace("AICAM_", "")))
                submit(
                    arrayOf(
                        CommonActionItem(R.string.item_connect),
                        CommonActionItem(R.string.delete_device, com.braradex.core.common.R.color.global_warning),
                        CommonActionItem(
                            R.string.action_cancel,
                            com.braradex.core.ui.R.color.global_customize_main_color
                        ),
                    ).toList()
                )
                setOnItemClickListener { _, i ->
                    when (i) {
                        // Index 0 connects to the device's access point and opens the player from
                        // the connect callback.
                        0 -> {
                            apConnectionHelper?.connect(entity.deviceId) { _, _ ->
                                realOpenDeviceLive(entity)
                            }
                        }

                        // Index 1 deletes the device; index 2, cancel, matches no branch, so
                        // nothing runs.
                        1 -> {
                            vm.deleteDevice(entity.deviceId)
                        }
                    }
                }
            }
            .let {
                // The sheet is shown through xPopup with keyboard lifting turned off.
                xPopup
                    .moveUpToKeyboard(false)
                    .asCustom(it)
                    .show()
            }
    }

    private fun realOpenDeviceLive(entity: DeviceEntity, tabIndex: Int = 0) {
        // The channel count comes from markers in extra, checked in order: an extra containing
        // 3-composed gives 3, one containing -2ch or 2-composed gives 2, and anything else,
        // including null, gives 1.
        var channelCount = if (
            entity.extra?.contains("3-composed") == true
        ) 3 else if (
            entity.extra?.contains("-2ch") == true ||
            entity.extra?.contains("2-composed") == true
        ) 2 else 1
        // Multi-channel devices go to the channel player with the count; single-channel devices go
        // to the camera player, which gets an ssidName instead.
        if (channelCount > 1) {
            ARouter.getInstance()
                .build("/device/channel_player")
                .withString("deviceId", entity.deviceId)
                .withInt("openIndex", tabIndex)
                .withInt("channelCount", channelCount)
                .withBoolean("isWifi", entity.isWifi)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/device/cam_player")
                .withString("deviceId", entity.deviceId)
                .withInt("openIndex", tabIndex)
                .withBoolean("isWifi", entity.isWifi)
                .withString(
                    "ssidName",
                    if (entity.isLanMode) {
                        // In LAN mode extra is passed as the SSID name; otherwise, or when extra
                        // is null, an empty name is sent.
                        entity.extra ?: ""
                    } else {
                        ""
                    }
                )
                .navigation()
        }
    }

    override fun initData() {
        vm.onEach {
            // Nothing is applied while the view model state is still initial.
            if (it.isInit) return@onEach
            // These fill in the empty panel's content; whether the panel shows at all is decided
            // by the deviceLocalList observer below.
            binding.emptyIcon.isVisible = true
            binding.errorText.isVisible = true
            binding.errorText.text = getString(R.string.no_device)
            binding.btnEmptyAdd.isVisible = true

            // Both indicators close after 500 ms, and the load-more call also marks that there is
            // no more data.
            binding.smartRefresh.finishRefresh(500)
            binding.smartRefresh.finishLoadMore(500, true, true)

            // Load more stays enabled only while localTotal is non-zero.
            binding.smartRefresh.setEnableLoadMore(it.localTotal != 0)
        }
        vm.deviceLocalList.observeOnEach {
            // Only Success results touch the list; other results keep the current items and
            // visibility.
            if (it is LatteResult.Success) {
                deviceAdapter.submitList(it.data)
                // The list and the empty panel are always set to opposite visibility, so an empty
                // result shows llEmpty.
                binding.list.isVisible = it.data.isNotEmpty() == true
                binding.llEmpty.isVisible = !(it.data.isNotEmpty() == true)
            }
        }
    }

    override fun invalidate() {
    }

    private var isInit = false
    override fun onResume() {
        super.onResume()
        LogUtils.e(">>>>>>> onResume isInit $isInit <<<<<<<")
        // Only the first resume passes showLoading true, which plays the refresh animation; later
        // resumes, such as returning from the player, search without it.
        checkPermissionAndRefresh(!isInit)
        isInit = true
    }

    private fun waitRefreshThumbnail() {
        flow {
            delay(800)
            emit(true)
        }.observeOnEach {
            deviceAdapter.items.map {
                it.deviceId
            }.apply {
                if (isEmpty()) return@apply
            }
        }
    }

    /**
     * 检查权限，并判断是否需要刷新
     */
    private fun checkPermissionAndRefresh(showLoading: Boolean = false) {
        // With location services off, no search runs and the empty panel becomes a prompt that
        // opens the system location settings.
        if (requireActivity().isLocationEnabled().not()) {
            if (binding.smartRefresh.isRefreshing) {
                binding.smartRefresh.finishRefresh()
            }
            binding.llEmpty.isVisible = true
            binding.emptyIcon.isInvisible = true
            binding.errorText.setText(R.string.location_disabled_tips)
            binding.btnEmptyAdd.setText(R.string.action_to_open)
            // The add button is rebound here to open settings; its click action adds a device
            // again once a later check finds location on and rebinds it below.
            binding.btnEmptyAdd.debouncedClicks {
                openGPSActivity()
            }
            binding.btnEmptyAdd.isVisible = true
            binding.list.isVisible = false
            return
        }
        // With location on, the saved label and the add-device action are restored in case an
        // earlier pass replaced them.
        binding.btnEmptyAdd.text = emptyAddText
        binding.btnEmptyAdd.debouncedClicks {
            vm.toAddDevice()
        }
        if (hasPermission()) {
            if (hasAllPermission.compareAndSet(false, true)) {
                binding.llEmpty.isGone = true
            }
            smartRefreshAutoRefresh(showLoading)
        } else {
            // Permission is missing, so any running refresh is ended and the panel asks for
            // permission.
            if (binding.smartRefresh.isRefreshing) {
                binding.smartRefresh.finishRefresh()
            }
            binding.list.isGone = true
            binding.llEmpty.isVisible = true
            binding.emptyIcon.isInvisible = true
            binding.errorText.setText(R.string.list_no_location_permission)
            binding.btnEmptyAdd.setText(R.string.list_no_location_permission_request)
            binding.btnEmptyAdd.debouncedClicks {
                // An explanation popup comes first; only a true result leads to the system
                // request, and a grant hides the panel once and starts a refresh with the
                // animation.
                xPopup.showLocationPermissionByBind(requireActivity()) {
                    if (it) {
                        requestPermission {
                            if (hasAllPermission.compareAndSet(false, true)) {
                                binding.llEmpty.isGone = true
                            }
                            smartRefreshAutoRefresh(true)
                        }
                    }
                }
            }
            binding.btnEmptyAdd.isVisible = true
        }
    }

    /**
     * block runs only when the permission is granted.
     */
    private fun requestPermission(block: () -> Unit) {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    block.invoke()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)

                    // If the user chose not to be asked again, a confirm dialog offers the app's
                    // permission settings page; a plain denial adds nothing beyond the default
                    // handling.
                    if (doNotAskAgain) {
                        xPopup
                            .asConfirm(
                                "",
                                getString(R.string.enable_location_permission_detail_tips),
                                {
                                    XXPermissions.startPermissionActivity(
                                        requireActivity(),
                                        Permission.ACCESS_FINE_LOCATION
                                    )
                                }, {}).show()
                    }
                }
            })
    }

    private fun smartRefreshAutoRefresh(showLoading: Boolean = false) {
        if (showLoading) {
            // The header animation is posted 50 ms later while startSearch runs at once;
            // autoRefreshAnimationOnly plays the header without firing the refresh listener, so
            // the search is not started twice.
            binding.smartRefresh.postDelayed({
                binding.smartRefresh.autoRefreshAnimationOnly()
            }, 50)
        }
        startSearch()
    }

    /**
     * 开始搜索
     */
    private fun startSearch() {
        // Pull-to-refresh reaches this without passing checkPermissionAndRefresh, so permission is
        // checked here too.
        if (!hasPermission()) return
        if (startStatus.compareAndSet(false, true)) {
            LogUtils.d("==== 开始搜索 ====")
            apSearch.start()
        }
    }

    /**
     * 停止搜索
     */
    private fun stopSearch() {
        // Only a running search is stopped, but the refresh header is closed in either case.
        if (startStatus.compareAndSet(true, false)) {
            apSearch.stop()
        }
        if (binding.smartRefresh.isRefreshing) {
            binding.smartRefresh.finishRefresh()
        }
    }

    override fun onDestroyView() {
        // Runs before the view is torn down so the search does not go on with no view to update.
        stopSearch()
        super.onDestroyView()
    }

    /**
     * 检查是否需要打开GPS权限
     */
    private val startGPSResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // On return from location settings, the whole check runs again without the loading
            // animation, so turning location on leads straight to a search when permission is
            // already granted.
            checkPermissionAndRefresh()
        }

    private fun openGPSActivity() {
        startGPSResult.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * 是否授权定位权限
     */
    private fun hasPermission(): Boolean {
        // Only fine location counts; a grant of coarse location alone returns false.
        return XXPermissions.isGranted(requireActivity(), Permission.ACCESS_FINE_LOCATION)
    }

    @Subscribe
    fun onEvent(event: UnbindDeviceEvent) {
    }

    init {
        // bindEventBus is called from the constructor, before onCreate runs.
        bindEventBus()
    }
}
