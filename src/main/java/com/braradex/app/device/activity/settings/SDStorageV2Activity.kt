/*
 * Shows one device's SD card state and lets the user format the card or open a storage web page.
 * initView gives the view model a facade delegate that connects to the device and sends a state
 * query once the connection succeeds. Separately, initView observes the device's attributes, turns
 * the sd_total, sd_free and sd_state values into a used percentage, and passes them to
 * updateSDState. The format button opens a confirm dialog whose two actions either send
 * FormatAction or open the web page. The view model's loading flag drives the loading indicator,
 * and its events drive the toasts.
 */
package com.braradex.app.device.activity.settings

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivitySdcardStateV2Binding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceStorageActions
import com.braradex.app.device.vm.DeviceStorageEvents
import com.braradex.app.device.vm.DeviceStorageViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.result.LatteResult
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.StorageInstruction

class SDStorageV2Activity : BaseBindingActivity<ActivitySdcardStateV2Binding>() {

    /**
     * initView passes this id to the delegate, the state query and the attribute lookup, and both
     * dialog actions read it, so it must hold the target device's id before initView runs.
     */
    var deviceId: String = ""

    /**
     * A view model delegate, so the same DeviceStorageViewModel instance backs the state observer,
     * the event observer and every action sent from this screen.
     */
    private val vm: DeviceStorageViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivitySdcardStateV2Binding {
        return ActivitySdcardStateV2Binding.inflate(inflater)
    }

    override fun initView() {
        super.initView()

        // The delegate is built with deviceId as it is at this moment, so a later change to
        // deviceId does not reach it.
        vm.deviceFacadeDelegate = DeviceFacadeDelegate(
            applicationContext,
            deviceId,
            vm.daoWrapper
        ).apply {
            // query the card state once the device is connected
            observeConnectStatus = {
                if (it.status == Status.SUCCESS) {
                    // The state query is sent only for a SUCCESS connect status, so other statuses
                    // never trigger it.
                    vm.handle(DeviceStorageActions.QueryStateAction(deviceId))
                }
                true
            }
            // connect() runs from this hook, so the connection starts when the delegate fires
            // onInitObserve and not while the delegate is being built.
            onInitObserve = {
                connect()
            }
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        // Debounced clicks keep a fast double tap from stacking two format dialogs.
        binding.btnNext.debouncedClicks {
            showFormatDialog()
        }
        // Reacts to every state the view model emits and shows or hides the loading indicator from
        // its loading flag.
        vm.onEach { state ->
            toggleLoading(state.loading)
        }
        observeViewEvents(vm) {
            // A successful format shows nothing here. Failure shows a fixed message, and
            // ToastMessage shows the text the view model supplies.
            when (it) {
                is DeviceStorageEvents.FormatSuccess -> {
                }

                is DeviceStorageEvents.FormatFailed -> showFailedToast(R.string.format_failed)

                is DeviceStorageEvents.ToastMessage -> ToastUtils.showShort(it.message)
            }
        }
        // Values are cast through Number, so integer and floating values are both accepted. A
        // missing or non-numeric value becomes 0. For example, sd_total 32000 and sd_free 8000
        // give (32000 - 8000) / 32000 * 100 = 75, shown as "75%". A total of 0 shows "-" and
        // avoids a division by zero.
        vm.getDeviceAndAttr(deviceId).observeOnEach {
            if (it is LatteResult.Success) {
                val attrValue = it.data.attrValue
                attrValue?.data?.run {
                    val sdTotal = (this["sd_total"] as? Number)?.toInt() ?: 0
                    val sdFree = (this["sd_free"] as? Number)?.toInt() ?: 0
                    val sdState = this["sd_state"] as? String
                    // With a missing or empty sd_state, the card views keep their earlier content.
                    // The record-cycle text below is still set.
                    if (!sdState.isNullOrEmpty()) {
                        // used share of the card in percent
                        val percentText =
                            if (sdTotal > 0) "${((sdTotal - sdFree).div(sdTotal.toFloat()).times(100)).toInt()}%" else "-"
                        updateSDState(sdState, percentText)
                    }
                    binding.sdcardRecordStatus.setText(R.string.sdcard_record_cycle)
                }
            }
        }
    }

    private fun showFormatDialog() {
        val content = getString(R.string.sdcard_format_content)
        val link = getString(R.string.sdcard_format_content_link)
        // indexOf returns -1 when the link text is not in the content. The span is then skipped,
        // and the content shows without a highlight.
        val startIndex = content.indexOf(link)
        val sb = SpannableString(content)
        if (startIndex >= 0) {
            sb.setSpan(
                ForegroundColorSpan(
                    getColor(com.braradex.core.ui.R.color.global_customize_main_color)
                ),
                startIndex,
                startIndex + link.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The styling runs in onCreated and only when the popup is a ConfirmPopupView, because the
        // text views it changes exist only after the popup is created.
        xPopup.setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                (popupView as? ConfirmPopupView)?.run {
                    confirmTextView.setTextColor(
                        ContextCompat.getColor(
                            this@SDStorageV2Activity.applicationContext,
                            com.braradex.core.ui.R.color.global_customize_main_color
                        )
                    )
                    contentTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    contentTextView.gravity = Gravity.CENTER_HORIZONTAL
                    contentTextView.textSize = 14f
                    // Adds 6 extra pixels between lines and keeps the normal line height
                    // multiplier.
                    contentTextView.setLineSpacing(6f, 1f)
                    titleTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            }
        }).asConfirm(
            getString(R.string.sdcard_format_confirm),
            sb,
            getString(R.string.dialog_btn_confirm_format),
            getString(R.string.dialog_btn_upgrade_storage),
            {
                // In XPopup's asConfirm, the first lambda is the confirm listener and the second
                // is the cancel listener. The confirm side is labeled with the upgrade-storage
                // text and opens the web route with the play URL for this device.
                ARouter.getInstance().build("/web/main")
                    .withString(
                        "url", UrlCommon.createPlayUrl(deviceId, "1")
                    )
                    .withBoolean("showTitle", false)
                    .withString("title", " ")
                    .navigation()
            },
            {
                // This is the cancel-side button, labeled with the confirm-format text. The false
                // argument keeps it visible, and tapping it sends FormatAction.
                vm.handle(DeviceStorageActions.FormatAction(deviceId))
            }, false
        ).show()
    }

    /**
     * 更新sdcard状态
     */
    private fun updateSDState(cardState: String?, percentText: String) {
        // These lines reset the screen on every call before the state branch runs, so no styling
        // from an earlier state, such as the dimmed button, carries over. An unrecognized state
        // string matches no branch and leaves only this reset.
        binding.textTip.visibility = View.GONE
        binding.sdcardUse.setRightText("-")
        // The record-cycle row is visible only for NORMAL.
        binding.sdcardRecordStatus.visibility =
            if (cardState == StorageInstruction.State.NORMAL.name) View.VISIBLE else View.GONE

        // 格式化按钮可点
        binding.btnNext.isEnabled = true
        binding.btnNext.alpha = 1f
        when (cardState) {
            // The states are compared by the enum constant's name, so sd_state must match a
            // StorageInstruction.State name exactly.
            StorageInstruction.State.NOT_EXIST.name -> {
                binding.iconSdcard.setImageResource(R.mipmap.ic_sdcard_disabled)
                binding.sdcardStatus.setRightText(R.string.text_nosdcard)
                binding.sdcardStatus.setRightTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.braradex.core.common.R.color.global_customize_fixed_color_orange
                    )
                )
                binding.textTip.setText(R.string.text_error_info)
                // 无sdcard禁用格式化按钮
                binding.btnNext.isEnabled = false
            }

            StorageInstruction.State.ABNORMAL.name -> {
                binding.iconSdcard.setImageResource(R.mipmap.ic_sdcard_disabled)
                binding.sdcardStatus.setRightText(R.string.settings_sdcard_error)
                binding.sdcardStatus.setRightTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.braradex.core.common.R.color.global_customize_fixed_color_orange
                    )
                )
                binding.textTip.visibility = View.VISIBLE
                binding.textTip.setText(R.string.text_error_info)
            }

            StorageInstruction.State.READ_ONLY.name -> {
                binding.iconSdcard.setImageResource(R.mipmap.ic_sdcard_disabled)
                binding.sdcardStatus.setRightText(R.string.sdcard_only_read_mode)
                binding.sdcardStatus.setRightTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.braradex.core.common.R.color.global_customize_fixed_color_orange
                    )
                )
                binding.textTip.visibility = View.VISIBLE
                binding.textTip.setText(R.string.sdcard_text_tip)
            }

            // While the card is formatting, the button is both disabled and dimmed to 0.4 alpha,
            // so a second format cannot be started.
            StorageInstruction.State.FORMATING.name -> {
                // 禁用格式化按钮
                binding.btnNext.isEnabled = false
                binding.btnNext.alpha = 0.4f
                binding.iconSdcard.setImageResource(R.mipmap.ic_sdcard_disabled)
                binding.sdcardStatus.setRightText(R.string.state_formating)
                binding.sdcardStatus.setRightTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.braradex.core.common.R.color.global_customize_fixed_color_error
                    )
                )
                binding.textTip.setText(R.string.formating)
                binding.textTip.visibility = View.VISIBLE
            }

            StorageInstruction.State.NORMAL.name -> {
                binding.iconSdcard.setImageResource(R.mipmap.ic_sdcard_normal)
                binding.sdcardStatus.setRightTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.braradex.core.ui.R.color.black90
                    )
                )
                binding.sdcardStatus.setRightText(R.string.normal)
                // Only the NORMAL branch replaces the "-" usage value with the computed
                // percentage.
                binding.sdcardUse.setRightText(percentText)
                binding.btnNext.isEnabled = true
                binding.textTip.visibility = View.VISIBLE
                binding.textTip.setText(R.string.text_explain)
            }
        }
    }

    /**
     * White is used for the status bar on this screen.
     */
    override fun getStatusColor(): Int {
        return android.R.color.white
    }
}
