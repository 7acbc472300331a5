/*
 * Runs a screen that scans for a Bluetooth device to bind, but only once location services,
 * Bluetooth and their runtime permissions are all in place. Two broadcast receivers, two
 * settings-screen launchers and onResume all lead into defaultCheckGPS or defaultCheckBt. Each of
 * these is gated by its own AtomicBoolean and then calls checkGPSPermission or checkBtPermission,
 * which show or hide a permission row and may request permissions. startSearchDevice treats the
 * visibility of those two rows as the shared record of what is still missing, and either starts
 * the scan with a ripple animation or stops it. Scan results come back through the callback given
 * to DeviceBindingSearchBluetooth, which shows the device and routes to Wi-Fi configuration with
 * its address.
 */
package com.braradex.app.device.activity.binding

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityBindingBtSearchBinding
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.isBluetoothEnabled
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.feature.binding.connect.bt.DeviceBindingConnectionByBluetooth
import com.brirolin.feature.binding.search.DeviceBindingSearchBluetooth
import com.brirolin.feature.binding.search.MatchingRule
import com.tg.appcommon.android.TGLog
import java.util.concurrent.atomic.AtomicBoolean
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter

class BindingBluetoothScanActivity : BaseBindingActivity<ActivityBindingBtSearchBinding>() {

    private lateinit var searchBluetooth: DeviceBindingSearchBluetooth

    @JvmField
    @Autowired
    var deviceId: String? = null

    private var bluetoothConnect: DeviceBindingConnectionByBluetooth? = null

    /**
     * Set when the matching receiver is registered in initView and cleared in onDestroy, so each
     * receiver is registered and unregistered at most once.
     */
    private var gpsReceiverRegister: Boolean = false
    private var btReceiverRegister: Boolean = false

    /**
     * Fires when location providers change; it clears the GPS gate first, because a check that
     * returned early left it set and would otherwise block this recheck.
     */
    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                isRequestGPS.set(false)
                defaultCheckGPS()
            }
        }
    }

    /**
     * Fires on any Bluetooth adapter state change and clears the Bluetooth gate before rechecking,
     * for the same reason as the GPS receiver.
     */
    private val btReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                isRequestBluetooth.set(false)
                defaultCheckBt()
            }
        }
    }

    companion object {
        const val bindBTTag = "BindingBluetoothScan"
    }

    override fun getBinding(inflater: LayoutInflater) =
        ActivityBindingBtSearchBinding.inflate(inflater)

    /**
     * compareAndSet on these stops a second check of the same kind from starting while one is
     * open; a check clears its flag only when it reaches its block, so an early return or a denial
     * leaves it set until a receiver or a settings launcher clears it.
     */
    private val isRequestGPS = AtomicBoolean(false)
    private val isRequestBluetooth = AtomicBoolean(false)
    /**
     * Registered as a field initializer, because androidx requires result launchers to be
     * registered before the activity is started; on return from settings, whatever the result, GPS
     * is checked again.
     */
    private val startGPSResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        defaultCheckGPS()
    }

    private val startBtResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        defaultCheckBt()
    }

    override fun initView() {
        super.initView()

        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }

        binding.permissionsItemBt.debouncedClicks {
            openBluetooth()
        }
        binding.permissionsItemLocation.debouncedClicks {
            requestGPSPermission()
        }

        // The flag makes a repeated initView skip registration, which keeps registration balanced
        // with the single unregister in onDestroy.
        if (!gpsReceiverRegister) {
            gpsReceiverRegister = true
            val filter = IntentFilter()
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            registerReceiver(gpsReceiver, filter)
        }

        if (!btReceiverRegister) {
            btReceiverRegister = true
            val filter = IntentFilter()
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            registerReceiver(btReceiver, filter)
        }


        LogUtils.dTag(bindBTTag, "BindingBluetoothScan initView")
        // 搜索蓝牙设备
        searchBluetooth = DeviceBindingSearchBluetooth(this) { resp ->
            TGLog.i(bindBTTag, "onSearched $resp")
            // The ripple stops on every result, whether it succeeded or failed, so the animation
            // runs only while a scan is in progress.
            binding.rippleView.stop()
            if (resp.success) {
                LogUtils.dTag(bindBTTag, "onSearched success ${resp.data}")
                binding.addPermissionsTip.visibility = View.GONE
                binding.btDevicesContainer.visibility = View.VISIBLE
                // forEach overwrites both the name and the address, so with several matches the
                // last device wins; an empty list keeps the address "" and leaves the name text
                // unchanged.
                var address = ""
                resp.data!!.forEach {
                    binding.btDevicesName.setText(it.name)
                    address = it.address ?: ""
                }
                // Each successful result replaces the click handler, so the button always sends
                // the address from the latest scan.
                binding.startAdd.debouncedClicks {
                    LogUtils.dTag(bindBTTag, "onSearched success 添加设备")
                    ARouter.getInstance()
                        .build("/device/wifi_configure")
                        .withString("type", "BtAdd")
                        .withString("address", address)
                        .navigation()
                    finish()
                }
            } else {
                LogUtils.dTag(bindBTTag, "onSearched 扫描失败：${resp.code}, ${resp.message}")
                Toast.makeText(
                    this@BindingBluetoothScanActivity,
                    "扫描失败：${resp.code}, ${resp.message}",
                    Toast.LENGTH_LONG
                ).show()
                // On failure the device card is hidden and the tip switches to the error text; the
                // scan is not retried here.
                binding.btDevicesContainer.visibility = View.GONE
                binding.btTipTitle.setText(R.string.searching_bt_device_err)
            }
        }
        // Only advertised names with the exact, case-sensitive prefix count: "AICAM_01" matches,
        // "aicam_01" does not, and a null name gives false.
        searchBluetooth.matchingRule = object : MatchingRule {
            override fun match(source: String?): Boolean {
                return source?.startsWith("AICAM_") ?: false
            }
        }
    }

    /**
     * Both checks run again on every resume, so changes the user made elsewhere, such as granting
     * a permission in system settings, take effect when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        defaultCheckGPS()
        defaultCheckBt()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (gpsReceiverRegister) {
            gpsReceiverRegister = false
            unregisterReceiver(gpsReceiver)
        }

        if (btReceiverRegister) {
            btReceiverRegister = false
            unregisterReceiver(btReceiver)
        }

        // searchBluetooth is set in initView, so it is assumed to be initialized by the time
        // onDestroy runs.
        searchBluetooth.stop()
    }

    /**
     * Runs the location check only if no GPS check is open, and reaches the search only once
     * location is on and permission is granted.
     */
    private fun defaultCheckGPS() {
        if (isRequestGPS.compareAndSet(false, true)) {
            checkGPSPermission {
                isRequestGPS.set(false)
                startSearchDevice()
            }
        }
    }

    private fun defaultCheckBt() {
        if (isRequestBluetooth.compareAndSet(false, true)) {
            checkBtPermission {
                isRequestBluetooth.set(false)
                startSearchDevice()
            }
        }
    }

    /**
     * There are three outcomes: location off shows the row and returns without calling block,
     * permission already granted hides the row and calls block, and otherwise the row is shown and
     * the permission is requested.
     */
    private fun checkGPSPermission(block: () -> Unit) {
        if (!this.isLocationEnabled()) {
            binding.addPermissionsTip.visibility = View.VISIBLE
            binding.permissionsContainer.visibility = View.VISIBLE
            binding.permissionsItemLocation.visibility = View.VISIBLE
            return
        }

        // Hiding the row before calling block matters, because startSearchDevice reads this row's
        // visibility to decide whether it may scan.
        if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            binding.permissionsItemLocation.visibility = View.GONE
            block()
            return
        }

        binding.addPermissionsTip.visibility = View.VISIBLE
        binding.permissionsContainer.visibility = View.VISIBLE
        binding.permissionsItemLocation.visibility = View.VISIBLE

        XXPermissions.with(this)
            .permission(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    LogUtils.dTag(bindBTTag, "位置权限已授予，可以进行相关操作")
                    binding.permissionsItemLocation.visibility = View.GONE
                    block()
                }

                // On denial the row stays visible, so startSearchDevice sees a missing
                // prerequisite and does not scan.
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    LogUtils.dTag(bindBTTag, "用户拒绝了位置权限")
                }
            })
    }

    private fun checkBtPermission(block: () -> Unit) {
        // A Bluetooth adapter that is switched off shows the same Bluetooth row as a missing
        // permission, so the search stays blocked until both are resolved.
        if (!this.isBluetoothEnabled()) {
            binding.addPermissionsTip.visibility = View.VISIBLE
            binding.permissionsContainer.visibility = View.VISIBLE
            binding.permissionsItemBt.visibility = View.VISIBLE
            return
        }

        // The row is hidden only when both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted; if
        // only one is, the code goes on to the request.
        if (XXPermissions.isGranted(
                this,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        ) {
            binding.permissionsItemBt.visibility = View.GONE
            block()
            return
        }

        binding.addPermissionsTip.visibility = View.VISIBLE
        binding.permissionsContainer.visibility = View.VISIBLE
        binding.permissionsItemBt.visibility = View.VISIBLE

        XXPermissions.with(this)
            .permission(
                mutableListOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    LogUtils.dTag(bindBTTag, "蓝牙权限已授予，可以进行相关操作")
                    binding.permissionsItemBt.visibility = View.GONE
                    block()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                }
            })
    }

    /**
     * Clears the gate before opening settings, so the defaultCheckBt in the result callback can
     * actually run a check.
     */
    private fun openBluetooth() {
        isRequestBluetooth.set(false)
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        startBtResult.launch(intent)
    }

    /**
     * Despite its name, this opens the system location-services settings rather than asking for a
     * runtime permission.
     */
    private fun requestGPSPermission() {
        isRequestGPS.set(false)
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startGPSResult.launch(intent)
    }


    /**
     * Each of the two checks calls this on success, so it checks both rows and scans only when
     * neither is visible. For example, if the Bluetooth row is gone but the location row is
     * visible, isAuth is false and any running scan is stopped.
     */
    private fun startSearchDevice() {
        val isAuth =
            binding.permissionsItemBt.visibility != View.VISIBLE && binding.permissionsItemLocation.visibility != View.VISIBLE
        LogUtils.dTag(bindBTTag, "全部权限已授予:$isAuth")
        LogUtils.dTag(
            bindBTTag,
            "searchBluetooth isBluetoothEnabled:${searchBluetooth.isBluetoothEnabled()}"
        )
        if (isAuth) {
            binding.permissionsContainer.visibility = View.GONE
            binding.addPermissionsTip.visibility = View.VISIBLE
            binding.rippleView.visibility = View.VISIBLE
            binding.rippleView.start()
            binding.btTipImage.visibility = View.GONE
            binding.btTipTitle.setText(R.string.searching_bt_device)
            // The permission rows can all be hidden while the adapter is off, so this second guard
            // decides whether start is called; the ripple still runs either way.
            if (searchBluetooth.isBluetoothEnabled()) {
                searchBluetooth.start()
            }
        } else {
            // When a prerequisite is missing, the scan and the animation are both stopped, so none
            // is left running.
            binding.rippleView.visibility = View.GONE
            binding.rippleView.stop()
            searchBluetooth.stop()
        }
    }
}
