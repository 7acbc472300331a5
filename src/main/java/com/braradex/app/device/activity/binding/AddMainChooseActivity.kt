/*
 * Shows the binding methods listed in BindingConfig.bindingWay and, when the user taps one, opens
 * the matching screen through ARouter. initView connects the title bar's left button to finish,
 * puts MainBindAdapter on the RecyclerView, and passes the tapped item's ChooseType to
 * toConfigure. Event bus registration happens in the initializer, so the two onEvent handlers can
 * close this screen when an add-device flow posts a back or back-to-home event. MainBindAdapter
 * fills each row's icon, title and summary from one ChooseEntity.
 */
package com.braradex.app.device.activity.binding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAddChooseBinding
import com.braradex.app.device.databinding.LayoutBindingChooseItemBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.event.AddDeviceBackEvent
import com.braradex.app.device.utils.BindingConfig
import com.braradex.app.device.utils.ChooseEntity
import com.braradex.app.device.utils.ChooseType
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.Subscribe

class AddMainChooseActivity : BaseBindingActivity<ActivityAddChooseBinding>() {

    /**
     * Runs when the activity object is constructed, before any lifecycle callback, so the
     * subscriptions are active for the whole life of the screen.
     */
    init {
        bindEventBus(this)
    }

    /**
     * The same adapter instance serves as the list's adapter and as the source for the click
     * lookup in initView, so both always see the same data.
     */
    private val mainChooseAdapter = MainBindAdapter()
    private var gpsReceiverRegister = false
    /**
     * The flag is set and cleared atomically, so onPause can check it and clear it in one step.
     */
    private val startStatus = AtomicBoolean(false)
    private var curPopup: ConfirmPopupView? = null
    private val isRequestPermission = AtomicBoolean(false)

    override fun getBinding(inflater: LayoutInflater): ActivityAddChooseBinding {
        return ActivityAddChooseBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

        })
        // With the default orientation, LinearLayoutManager stacks the binding methods vertically.
        binding.list.layoutManager = LinearLayoutManager(this.applicationContext)
        binding.list.adapter = mainChooseAdapter
        mainChooseAdapter.debouncedItemClicks {
            // The click passes a position, and getItem returns null for a position that has no
            // item; in that case the tap does nothing.
            val item = mainChooseAdapter.getItem(it)
            if (item != null) {
                toConfigure(item.type)
            }
        }
        // The list is filled only once, in initView, so changes to BindingConfig.bindingWay after
        // this call do not reach the screen.
        mainChooseAdapter.submitList(BindingConfig.bindingWay)
    }

    override fun initData() {
        super.initData()
    }

    private fun toConfigure(type: ChooseType) {
        // Each ChooseType picks a route. For example, AP goes to "/device/add_guide" with the
        // extra "type" set to "AP", LAN goes to "/device/qr_scan" with "scanDeviceId" set to true,
        // and BLE goes to "/device_bind/bt" with no extras.
        when (type) {
            ChooseType.AP, ChooseType.LINK -> ARouter
                .getInstance()
                .build("/device/add_guide")
                .withString(
                    "type",
                    type.name
                )
                .navigation()
            ChooseType.G4, ChooseType.LAN -> ARouter
                .getInstance()
                .build("/device/qr_scan")
                .withBoolean("scanDeviceId", true)
                .navigation()
            ChooseType.BLE -> ARouter.getInstance().build("/device_bind/bt").navigation()
            else -> ARouter
                .getInstance()
                .build("/device/add_guide")
                .withString(
                    "type",
                    type.name
                )
                .navigation()
        }
    }

    private fun checkPermission(block: () -> Unit) {
        if (!this.isLocationEnabled()) {
            curPopup = getXPopup()
                .setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        super.onCreated(popupView)
                        (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                            this@AddMainChooseActivity.getColorCompat(
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                })
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("",
                    getString(R.string.location_disabled_tips),
                    getString(R.string.action_cancel),
                    getString(R.string.action_to_setting),
                    {
                        openGPSActivity()
                    }, {
                        finish()
                    }, false
                ).apply {
                    show()
                }
            return
        }
        val granted =
            XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)
        if (granted) {
            block.invoke()
        } else {
            val onResult = Consumer<Boolean> {
                // 发起权限申请
                curPopup?.dismissWith {
                    if (it) {
                        requestPermission(block)
                    } else {
                        finish()
                    }
                }
            }
            if (curPopup?.isShow == true) {
                return
            }
            curPopup = curPopup ?: getXPopup().showLocationPermissionByBind(
                this,
                onResult
            )
        }
    }

    private fun requestPermission(block: () -> Unit) {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    block.invoke()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    if (doNotAskAgain) {
                        if (curPopup?.isShow == true) {
                            return
                        }
                        curPopup = getXPopup()
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asConfirm(
                                "",
                                getString(R.string.enable_location_permission_detail_tips),
                                {
                                    isRequestPermission.set(false)
                                    XXPermissions.startPermissionActivity(
                                        this@AddMainChooseActivity,
                                        Permission.ACCESS_FINE_LOCATION
                                    )
                                },
                                {
                                    finish()
                                }
                            )
                        curPopup?.show()
                    }
                }
            })
    }

    private val apSearch: DeviceBindingSearchAccessPoint by lazy {
        DeviceBindingSearchAccessPoint(this) {
            val isStartSuccess = it.success
            startStatus.set(false)
        }
    }

    override fun onResume() {
        super.onResume()
        startSearch()
    }

    private fun startSearch() {
    }

    override fun onPause() {
        super.onPause()
        // compareAndSet calls stop only when a search is marked as started, and clears the mark in
        // the same step, so a second onPause does not stop the search again.
        if (startStatus.compareAndSet(true, false)) {
            apSearch.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded by the flag, and the flag is cleared first.
        if (gpsReceiverRegister) {
            gpsReceiverRegister = false
            unregisterReceiver(gpsReceiver)
        }

    }

    /**
     * Activity result launchers must be registered before the activity reaches STARTED;
     * registering in a field initializer does this during construction, and moving it into a later
     * callback would throw.
     */
    private val startGPSResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        startSearch()
    }

    private fun openGPSActivity() {
        isRequestPermission.set(false)
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startGPSResult.launch(intent)
    }

    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                isRequestPermission.set(false)
                curPopup?.dismissWith {
                    startSearch()
                }
            }
        }
    }

    /**
     * Event bus subscriber with the default thread mode, so finish runs on the thread that posted
     * the event.
     */
    @Subscribe
    fun onEvent(event: AddDeviceBackEvent) {
        finish()
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        finish()
    }

    /**
     * Rows use a single view type, and each view holder keeps its generated view binding, so
     * binding a row does no view lookups.
     */
    class MainBindAdapter :
        BaseQuickAdapter<ChooseEntity, MainBindAdapter.MainChooseVH>() {
        class MainChooseVH(val binding: LayoutBindingChooseItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: MainChooseVH, position: Int, item: ChooseEntity?) {
            /**
             * A null item leaves the recycled row showing whatever it showed before.
             */
            item ?: return
            val binding = holder.binding

            /**
             * icon is a drawable resource id, and labelResId and summaryResId are string resource
             * ids, so each ChooseEntity must carry valid resources for all three.
             */
            binding.icon.setImageResource(item.icon)
            binding.title.setText(item.labelResId)
            binding.summary.setText(item.summaryResId)
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): MainChooseVH {
            val inflate =
                LayoutBindingChooseItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return MainChooseVH(inflate)
        }
    }

}
