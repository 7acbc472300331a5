/*
 * Shows a list of six system capabilities: location, camera, photos, microphone, notifications and
 * Bluetooth. Tapping a row that is not yet on starts the matching grant flow. initData fills
 * permissionItemList and hands it to PermissionAdapter, and item clicks go through checkPermission
 * to a per-capability request method. Each request method first shows an explanatory popup, then
 * asks XXPermissions, and on a "don't ask again" denial offers to open the app's permission
 * settings. Grants, onResume, the Bluetooth settings result and location-provider broadcasts all
 * lead to updatePermissionState, which re-reads the real state into each item's isOpened and
 * redraws the rows.
 */
package com.braradex.app.mine.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.Settings
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NotificationUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivitySysPermissionManagerBinding
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.isAndroid31
import com.braradex.core.common.ktx.isAndroid33
import com.braradex.core.common.ktx.isBluetoothEnabled
import com.braradex.core.common.utils.NotificationSettingsJump
import com.braradex.core.common.utils.showBlePermissionByAdd
import com.braradex.core.common.utils.showCameraPermissionByBind
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.lxj.xpopup.core.BasePopupView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The permission string of each PermissionItem is the key that both checkPermission and
 * updatePermissionState switch on.
 */
class SysPermissionManagerActivity : BaseBindingActivity<ActivitySysPermissionManagerBinding>() {

    /**
     * Rows are backed by the PermissionItem objects in permissionItemList; updatePermissionState
     * changes their isOpened in place and then notifies this adapter.
     */
    private val adapter = PermissionAdapter()

    private val permissionItemList = ArrayList<PermissionItem>()

    private val isRequestPermission = AtomicBoolean(false)

    /**
     * Tracks whether gpsReceiver is registered, so it is registered at most once and unregistered
     * only if registered; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private var gpsReceiverRegister: Boolean = false

    /**
     * Holds the most recent popup so later callbacks can dismiss it, or check that it is showing,
     * before acting.
     */
    private var curPopup: BasePopupView? = null

    override fun getBinding(inflater: LayoutInflater) = ActivitySysPermissionManagerBinding.inflate(inflater)

    /**
     * Sets up a vertical list backed by adapter, and makes the title bar's left button close the
     * screen.
     */
    override fun initView() {
        super.initView()
        binding.list.layoutManager = LinearLayoutManager(this)

        binding.list.adapter = adapter

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()

        if (!gpsReceiverRegister) {
            gpsReceiverRegister = true
            // PROVIDERS_CHANGED_ACTION fires when location providers such as GPS are switched on
            // or off, letting the location row refresh without user input.
            registerReceiver(gpsReceiver, IntentFilter().apply {
                addAction(android.location.LocationManager.PROVIDERS_CHANGED_ACTION)
            })
        }

        // The order of these adds is the order of the rows on screen.
        permissionItemList.add(
            PermissionItem(
                R.string.sys_permission_local_title,
                R.string.sys_permission_local_summary,
                Permission.ACCESS_FINE_LOCATION
            )
        )
        permissionItemList.add(
            PermissionItem(
                R.string.sys_permission_camera_title,
                R.string.sys_permission_camera_summary,
                Permission.CAMERA
            )
        )
        permissionItemList.add(
            PermissionItem(
                R.string.sys_permission_photo_title,
                R.string.sys_permission_photo_summary,
                Permission.READ_MEDIA_IMAGES
            )
        )
        permissionItemList.add(
            PermissionItem(
                R.string.sys_permission_mic_title,
                R.string.sys_permission_mic_summary,
                Permission.RECORD_AUDIO
            )
        )
        // Notifications are not requested through XXPermissions; checkPermission opens the
        // notification settings instead, and the state is read from NotificationUtils.
        permissionItemList.add(
            PermissionItem(
                R.string.sys_permission_notification_title,
                R.string.sys_permission_notification_summary,
                Permission.NOTIFICATION_SERVICE
            )
        )
        // This row stands for both the Bluetooth scan permission (Android 12 and up) and the
        // Bluetooth adapter being on; see updatePermissionState.
        permissionItemList.add(
            PermissionItem(
                R.string.sys_permission_ble_title,
                R.string.sys_permission_ble_summary,
                Permission.BLUETOOTH_SCAN
            )
        )

        adapter.submitList(permissionItemList)
    }

    override fun initClicks() {
        super.initClicks()
        // The click callback receives a position; getItem can yield null, in which case the tap is
        // ignored.
        adapter.debouncedItemClicks {
            val item = adapter.getItem(it)
            if (item != null) {
                checkPermission(item)
            }
        }
    }

    /**
     * Routes a tapped row to its grant flow by its permission key; any key not listed does
     * nothing.
     */
    private fun checkPermission(item: PermissionItem) {
        // Rows that are already on ignore taps, so nothing on this screen revokes a permission.
        if (item.isOpened) return

        when (item.permission) {
            Permission.ACCESS_FINE_LOCATION -> {
                requestLocalPermission()
            }

            Permission.CAMERA -> {
                requestCameraPermission()
            }

            Permission.READ_MEDIA_IMAGES -> {
                requestStoragePermission()
            }

            Permission.RECORD_AUDIO -> {
                requestMicPermission()
            }

            Permission.NOTIFICATION_SERVICE -> {
                NotificationSettingsJump.openAppNotifySettings()
            }

            Permission.BLUETOOTH_SCAN -> {
                requestBlePermission()
            }

            else -> {}
        }

    }

    /**
     * Location flow: the explanatory popup reports isAccess, and the system request runs only
     * after that popup has finished dismissing.
     */
    private fun requestLocalPermission() {
        curPopup = xPopup.showLocationPermissionByBind(this) { isAccess ->
            curPopup?.dismissWith {
                if (isAccess) {
                    // Only the explanatory popup's accept answer leads here; a plain denial
                    // (doNotAskAgain false) ends the flow with no further UI.
                    XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION)
                        .request(object :
                            OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                updatePermissionState()
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                doNotAskAgain: Boolean
                            ) {
                                super.onDenied(permissions, doNotAskAgain)
                                if (doNotAskAgain) {
                                    // Avoids stacking a second dialog when a popup is still on
                                    // screen.
                                    if (curPopup?.isShow == true) return
                                    // The confirm dialog is stored in curPopup so gpsReceiver can
                                    // dismiss it when location providers change.
                                    curPopup = xPopup.dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                        .asConfirm(
                                            "",
                                            getString(R.string.enable_location_permission_detail_tips),
                                            {
                                                isRequestPermission.set(false)
                                                // Opens the app's permission settings page; the new
                                                // state is picked up by onResume when the user
                                                // returns.
                                                XXPermissions.startPermissionActivity(
                                                    this@SysPermissionManagerActivity,
                                                    arrayOf(Permission.ACCESS_FINE_LOCATION)
                                                )
                                            }, {})
                                    curPopup?.show()
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Camera flow: same shape as the location flow, but the deny dialog is shown directly and is
     * not stored in curPopup.
     */
    private fun requestCameraPermission() {
        curPopup = xPopup.showCameraPermissionByBind(this) { isAccess ->
            if (isAccess) {
                XXPermissions.with(this).permission(Permission.CAMERA)
                    .request(object :
                        OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            updatePermissionState()
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            doNotAskAgain: Boolean
                        ) {
                            super.onDenied(permissions, doNotAskAgain)
                            if (doNotAskAgain) {
                                xPopup
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asConfirm(
                                        "",
                                        getString(R.string.enable_permission_detail_tips, getString(R.string.permission_camera)),
                                        {
                                            XXPermissions.startPermissionActivity(
                                                this@SysPermissionManagerActivity,
                                                arrayOf(Permission.CAMERA)
                                            )
                                        }, {}).show()
                            }
                        }
                    })
            }
        }
    }


    /**
     * Photo flow: the permission to ask for depends on the Android version, and
     * updatePermissionState repeats the same choice, so the two must be kept in step.
     */
    private fun requestStoragePermission() {
        curPopup = xPopup.showCameraPermissionByBind(this) { isAccess ->
            if (isAccess) {
                //定义要请求的权限，针对Android13,使用media，否则存储就成
                val permission = if (isAndroid33()) {
                    // For example, on Android 13 this asks for READ_MEDIA_IMAGES, while on Android
                    // 12 it asks for READ_EXTERNAL_STORAGE, though the row's key stays
                    // READ_MEDIA_IMAGES.
                    Permission.READ_MEDIA_IMAGES
                } else {
                    Permission.READ_EXTERNAL_STORAGE
                }
                XXPermissions.with(this).permission(permission)
                    .request(object : OnPermissionCallback {

                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            updatePermissionState()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            super.onDenied(permissions, doNotAskAgain)
                            if (doNotAskAgain) {
                                xPopup
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asConfirm(
                                        "",
                                        getString(R.string.enable_permission_detail_tips, getString(R.string.permission_photo)),
                                        {
                                            // Passes the version-specific permission chosen above,
                                            // not the row's key.
                                            XXPermissions.startPermissionActivity(
                                                this@SysPermissionManagerActivity, arrayOf(permission)
                                            )
                                        }, {}).show()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Microphone flow: same pattern as the camera flow, keyed on RECORD_AUDIO.
     */
    private fun requestMicPermission() {
        curPopup = xPopup.showLiveAudioPermission(this) { enable ->
            if (enable) {
                XXPermissions.with(this).permission(Permission.RECORD_AUDIO)
                    .request(object : OnPermissionCallback {

                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            updatePermissionState()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            super.onDenied(permissions, doNotAskAgain)
                            if (doNotAskAgain) {
                                xPopup
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asConfirm(
                                        "",
                                        getString(R.string.enable_permission_detail_tips, getString(R.string.permission_mic)),
                                        {
                                            XXPermissions.startPermissionActivity(
                                                this@SysPermissionManagerActivity,
                                                arrayOf(Permission.RECORD_AUDIO)
                                            )
                                        }, {}).show()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Bluetooth flow: dismisses the explanatory popup first, then either asks for the scan
     * permission or sends the user to the Bluetooth settings screen.
     */
    private fun requestBlePermission() {
        curPopup = xPopup.showBlePermissionByAdd(this) { enable ->
            curPopup?.dismiss()
            if (enable) {
                // Below Android 12 there is no runtime scan permission, so the only thing to fix
                // is the adapter being off.
                if (!isAndroid31()) {
                    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startBtResult.launch(intent)
                } else {
                    XXPermissions.with(this).permission(Permission.BLUETOOTH_SCAN).request(object : OnPermissionCallback {

                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            // A granted permission alone does not turn the row on; if the adapter
                            // is off, the user is sent to Bluetooth settings, and the row
                            // refreshes when that screen returns.
                            if (isBluetoothEnabled()) {
                                updatePermissionState()
                            } else {
                                startBtResult.launch(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            super.onDenied(permissions, doNotAskAgain)
                            if (doNotAskAgain) {
                                xPopup
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asConfirm(
                                        "",
                                        getString(R.string.enable_permission_detail_tips, getString(R.string.permission_ble)),
                                        {
                                            XXPermissions.startPermissionActivity(
                                                this@SysPermissionManagerActivity,
                                                arrayOf(Permission.BLUETOOTH_SCAN)
                                            )
                                        }, {}).show()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Declared as a property initializer because registerForActivityResult must be called before
     * the activity is started; the result code is ignored and the state is simply re-read.
     */
    private val startBtResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updatePermissionState()
    }

    /**
     * Re-reads every state when the screen comes back into view, which covers returns from
     * settings pages opened by startPermissionActivity or the notification settings jump.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionState()
    }

    /**
     * Re-reads each item's real state into isOpened. For example, the Bluetooth row on Android 12
     * with the scan permission granted but the adapter off ends up false, while on Android 11 with
     * the adapter on it ends up true.
     */
    private fun updatePermissionState() {
        permissionItemList.forEach {
            when (it.permission) {
                Permission.ACCESS_FINE_LOCATION -> {
                    //定位
                    it.isOpened = XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)
                }
                Permission.NOTIFICATION_SERVICE -> {
                    //通知
                    it.isOpened = NotificationUtils.areNotificationsEnabled()
                }
                Permission.READ_MEDIA_IMAGES -> {
                    //相册
                    val permission = if (isAndroid33()) {
                        Permission.READ_MEDIA_IMAGES
                    } else {
                        Permission.READ_EXTERNAL_STORAGE
                    }
                    it.isOpened = XXPermissions.isGranted(this, permission)
                }
                Permission.CAMERA -> {
                    //相机
                    it.isOpened = XXPermissions.isGranted(this, Permission.CAMERA)
                }
                Permission.RECORD_AUDIO -> {
                    //麦克
                    it.isOpened = XXPermissions.isGranted(this, Permission.RECORD_AUDIO)
                }
                Permission.BLUETOOTH_SCAN -> {
                    //蓝牙
                    val njing = if (isAndroid31()) {
                        XXPermissions.isGranted(this, Permission.BLUETOOTH_SCAN)
                    } else {
                        true
                    }
                    it.isOpened = isBluetoothEnabled() && njing
                }
            }
        }

        //通知Adapter更新渲染,这是局部刷新。当然你可以使用notifyDataSetChanged直接全部刷新
        adapter.notifyItemRangeChanged(0, permissionItemList.size)
    }

    /**
     * Unregisters gpsReceiver only if initData registered it, and clears the flag to match.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (gpsReceiverRegister) {
            gpsReceiverRegister = false
            unregisterReceiver(gpsReceiver)
        }
    }

    /**
     * On a location-provider change, dismisses the current popup and refreshes once it has closed.
     */
    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                isRequestPermission.set(false)
                // If curPopup is null, dismissWith is not called, so this path does not refresh
                // the rows.
                curPopup?.dismissWith {
                    updatePermissionState()
                }
            }
        }
    }
}
