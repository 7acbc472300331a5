/*
 * Shows who a device is shared with and lets the user add or remove those shares. Clicks and
 * lifecycle events become `DeviceShareViewModel` actions (`Share`, `Remove`, `Query`). The state
 * the view model emits drives the loading indicator, the empty view, the list and the two count
 * labels. The account and QR code entries hand off to other routed screens, passing `deviceId`.
 * The list is queried again on every resume, so changes made on those screens show up on return.
 */
package com.braradex.app.device.activity.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityShareDeviceBinding
import com.braradex.app.device.databinding.LayoutShareDeviceItemBinding
import com.braradex.app.device.popup.CustomShareDevicePopup
import com.braradex.app.device.vm.DeviceShareAction
import com.braradex.app.device.vm.DeviceShareViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.brirolin.core.sharing.ShareInfo

class DeviceShareActivity : BaseBindingActivity<ActivityShareDeviceBinding>() {

    private val vm: DeviceShareViewModel by viewModel()

    private val shareAdapter = ShareAdapter()

    @JvmField
    var deviceId = ""

    @JvmField
    var deviceName = ""

    override fun getBinding(inflater: LayoutInflater): ActivityShareDeviceBinding {
        return ActivityShareDeviceBinding.inflate(inflater)
    }

    override fun initView() = with(binding) {
        super.initView()

        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                ARouter.getInstance().build("/add/device/share")
                    .withString("deviceId", this@DeviceShareActivity.deviceId)
                    .navigation()
            }
        })

        list.layoutManager = LinearLayoutManager(applicationContext)
        list.adapter = shareAdapter

        btnShare.debouncedClicks {
            showAddPopup()
        }

        // Runs on every emitted state, so each view below is recomputed from the whole state, not
        // patched incrementally.
        vm.onEach { state ->
            toggleLoading(state.isLoading)

            // The empty view stays hidden during the first load, so it does not flash before any
            // data arrives.
            llEmpty.isVisible =
                !state.isInitLoading && (state.shareList == null || state.shareList.isNullOrEmpty())
            listTitle.isVisible =
                (state.shareList != null && state.shareList!!.isNotEmpty())


            shareAdapter.submitList(state.shareList)

            // `len` is null until a list is loaded, and the shared-count string is then formatted
            // with a null argument.
            val len = state.shareList?.size
            binding.sharedDevice.text =
                getString(R.string.text_shared_device, len)

            // With 3 shares the label gets 5 - 3 = 2; while `len` is null the label keeps its
            // previous text.
            if (len != null) {
                // Remaining share slots out of 5
                binding.canShareDevice.text = getString(R.string.text_can_share_device, (5 - len))
            }
        }

        observeViewEvents(vm) { }

        // `btn_more` in a row opens the delete confirmation for that row's position.
        shareAdapter.addOnItemChildClickListener(R.id.btn_more) { _, _, position ->
            showDeletePopup(position)
        }

        itemAccountShare.debouncedClicks {
            ARouter.getInstance().build("/add/device/share")
                .withString("deviceId", this@DeviceShareActivity.deviceId)
                .navigation()
        }

        itemQrCodeShare.debouncedClicks {
            ARouter.getInstance().build("/device/share/qrcode")
                .withString("deviceId", this@DeviceShareActivity.deviceId)
                .navigation()
        }

        // Inside `with(binding)` the bare name `deviceName` is the view, so the activity field
        // must be qualified.
        deviceName.text = this@DeviceShareActivity.deviceName

        // `with` returns its last expression, and `initView` must return `Unit`.
        Unit
    }

    private fun showAddPopup() {
        xPopup
            .asCustom(
                CustomShareDevicePopup(this)
                    .setOnClickListener {
                        vm.handle(DeviceShareAction.Share(it, deviceId))
                    }
            ).show()
    }

    private fun showDeletePopup(position: Int) {
        // If no item is found at that position, no dialog is shown.
        val item = shareAdapter.getItem(position)

        item?.let {
            xPopup
                .asConfirm(
                    "",
                    getString(R.string.delete_share_tip, it.nickName),
                    "",
                    getString(R.string.delete_device_confirm),
                    {
                        // A null `shareId` or `shareType` is sent as 0.
                        vm.handle(
                            DeviceShareAction.Remove(
                                deviceId,
                                it.shareId ?: 0,
                                it.shareType ?: 0
                            )
                        )
                    },
                    null,
                    false
                ).show()
        }

    }

    override fun initData() {
        super.initData()

        vm.handle(DeviceShareAction.Query(deviceId))
    }

    override fun onResume() {
        super.onResume()

        // Re-querying here refreshes the list after returning from the add-share or QR code
        // screens.
        vm.handle(DeviceShareAction.Query(deviceId))
    }

    override fun getStatusColor(): Int {
        return android.R.color.white
    }

    class ShareAdapter :
        BaseQuickAdapter<ShareInfo, ShareAdapter.VH>() {

        override fun onBindViewHolder(holder: VH, position: Int, item: ShareInfo?): Unit = with(holder) {
            val item = item ?: return
            // Falls back from the nickname to the user id as text, then to an empty string.
            binding.title.text = item.nickName ?: (item.userId?.toString() ?: "")
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): VH {
            return VH(
                LayoutShareDeviceItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        class VH(internal val binding: LayoutShareDeviceItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
