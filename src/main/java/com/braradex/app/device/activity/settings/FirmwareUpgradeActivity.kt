/*
 * Shows a device's current and available firmware, starts an upgrade, and polls the device until
 * it reports success or failure or a ten-minute countdown runs out. Each onResume queries the
 * version, which refreshes the card and calls queryStatus; queryStatus starts the countdown and
 * the polling only while an upgrade may still be running. Polling goes through a main-looper
 * Handler that posts one message every 3 seconds, and each poll schedules the next until status 1
 * or 2 arrives. The start time of each upgrade is stored per device in a JSON map in
 * AccountPreference, so reopening the screen within ten minutes brings back the upgrading view;
 * writing 0 marks the device as not upgrading.
 */
package com.braradex.app.device.activity.settings

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityFirmwareUpgradeBinding
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.countdown
import com.braradex.core.ui.ktx.onLeftClick
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.manage.version.AvailableVersion
import com.brirolin.core.device.manage.version.DeviceFirmware
import com.brirolin.core.device.manage.version.FirmwareVersion
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.Job

/**
 * deviceId must be set before initView runs; the rest of the screen keys its queries and its
 * stored upgrade time on it.
 */
class FirmwareUpgradeActivity : BaseBindingActivity<ActivityFirmwareUpgradeBinding>() {

    /**
     * 设备ID
     */
    @JvmField
    var deviceId: String = ""

    override fun getBinding(inflater: LayoutInflater): ActivityFirmwareUpgradeBinding {
        return ActivityFirmwareUpgradeBinding.inflate(inflater)
    }

    private var timeOutJob: Job? = null

    override fun initView() {
        super.initView()
        // With an empty deviceId there is nothing to query, so the screen closes before any
        // listener is wired.
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        binding.titleBar.onLeftClick().observeOnEach {
            // The title bar's back button goes through the same callback as system back, so both
            // get the upgrading prompt.
            onBackPress.handleOnBackPressed()
        }
        binding.btnLayout.btnNext.debouncedClicks {
            performUpgrade()
        }
        onBackPressedDispatcher.addCallback(this, onBackPress)
        binding.btnRetry.debouncedClicks {
            // 重试
            performUpgrade()
        }
    }

    /**
     * The callback is always enabled, so every system back press reaches showUpgradingDialog
     * instead of the default finish.
     */
    private val onBackPress = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 升级中，退出activity时提醒用户
            showUpgradingDialog()
        }
    }

    /**
     * 升级时返回弹窗提示
     */
    private fun showUpgradingDialog() {
        // Only the countdown job is checked here, not the stored time: a null or inactive job
        // counts as no upgrade running.
        if (timeOutJob == null || !timeOutJob!!.isActive) {
            // 升级已经结束，直接退出
            finish()
        } else {
            // 直接退出界面会中断升级
            xPopup.setPopupCallback(object : SimpleCallback() {
                // onCreated runs once the popup view exists, which is when its button text views
                // can be recolored.
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    if (popupView is ConfirmPopupView) {
                        popupView.cancelTextView.setTextColor(
                            getColorCompat(this@FirmwareUpgradeActivity, com.braradex.core.ui.R.color.black90)
                        )
                        popupView.confirmTextView.setTextColor(
                            getColorCompat(
                                this@FirmwareUpgradeActivity,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                }
            }).asConfirm(
                "",
                getString(R.string.firmware_upgrading_tip),
                getString(R.string.firmware_upgrading_cancel),
                getString(R.string.firmware_upgrading_confirm), null, {
                    // Leaving keeps the stored upgrade time, so reopening within the timeout shows
                    // the upgrading state again; onDestroy stops the polling and the countdown.
                    finish()
                }, false
            ).show()
        }

    }


    override fun onResume() {
        super.onResume()
        // checkStatus is true on every resume, so an upgrade started earlier, even before the
        // process was killed, resumes polling if its stored time is still recent.
        queryVersion(true)
    }

    /**
     * 查询版本信息
     * @param checkStatus 是否要检查固件升级中状态
     */
    private fun queryVersion(checkStatus: Boolean = true) {
        showLoading()
        DeviceFirmware.queryVersion(deviceId) {
            // Loading is hidden before the result is checked, so it is dismissed on success and on
            // failure alike.
            hideLoading()
            if (it.success) {
                // A successful response with null data changes nothing and skips the status check.
                it.data?.let { data ->
                    updateInfo(data)
                    if (checkStatus) {
                        // 检查是否在升级中
                        queryStatus()
                    }
                }
            } else {
                ToastUtils.showShort(it.message)
            }
        }
    }

    /**
     * 更新固件信息
     */
    private fun updateInfo(info: FirmwareVersion) {
        // resetUI first hides any success or failure panel left from an earlier run; startTimeout
        // may later switch to the upgrading box.
        resetUI()
        binding.upgradeCardContent.visibility = View.VISIBLE
        binding.upgradingBox.visibility = View.GONE
        // 新版本号
        binding.tvNewVersion.text = info.available?.version?.let {
            // If available exists but its version is null, the plain firmware_new text is shown
            // instead.
            getString(R.string.firmware_new_version, formatVersion(info.available!!.version!!))
        } ?: getString(R.string.firmware_new)

        // 当前版本
        binding.tvCurrentVersion.text =
            getString(R.string.firmware_current_version, formatVersion(info.current?.version ?: ""))

        // 可升级版本
        availableVersion = info.available
        // This flag follows the presence of the available object, not its version string; with a
        // null version the button shows but performUpgrade does nothing.
        hasNewVision.set(info.available != null)
        binding.updatingTipsBox.visibility = if (hasNewVision.get()) View.VISIBLE else View.GONE
        binding.updateTitle.visibility = if (hasNewVision.get()) View.VISIBLE else View.GONE
        // 内容
        binding.upgradeContent.text = info.available?.description ?: ""

        // 按钮文字
        binding.btnLayout.btnNext.setText(R.string.firmware_btn_text)
        binding.btnLayout.root.visibility = if (hasNewVision.get()) View.VISIBLE else View.GONE
        // Storing 0 makes isUpgrading false, since the current time minus 0 is far beyond
        // TIME_OUT_MAX.
        if (info.available == null) {
            // 没有可升级版本，清除升级时间缓存
            updateDeviceUpgradeTimeCache(0)
        }
    }


    // 是否检测到新版本，如果检测到，要在升级中给出友好提示
    private val hasNewVision = AtomicBoolean(false)

    // 升级中的版本
    private var availableVersion: AvailableVersion? = null

    /**
     * 升级
     */
    private fun performUpgrade() {
        // Without a known target version the button does nothing and no loading is shown.
        availableVersion?.version?.let { version ->
            showLoading()
            DeviceFirmware.performUpgrade(deviceId, version, true) {
                if (it.success) {
                    // The start time is stored only after the request succeeds; from here
                    // isUpgrading stays true for ten minutes.
                    updateDeviceUpgradeTimeCache(System.currentTimeMillis())
                    // userClick true skips the isUpgrading check and starts the countdown and
                    // polling at once.
                    queryStatus(true)
                } else {
                    ToastUtils.showShort(it.message)
                }
                hideLoading()
            }
        }
    }

    /**
     * 查询一次状态
     * 用户查询一次升级状态。当 userClick = false时，需要判断当前设备是否在升级，如果没有升级，则不发起查询
     * 当 userClick = true时，表示用户手动发起更新升级信息
     */
    private fun queryStatus(userClick: Boolean = false) {
        // Example: a start time stored 4 minutes ago gives 240000 < 600000, so polling resumes; a
        // stored 0 or a missing entry never does.
        if (!isUpgrading() && !userClick) {
            return
        }

        // 是升级中状态，开启超时保护
        startTimeout()

        // The first poll runs after the 3-second delay, not at once.
        sendLoop()
    }

    /**
     * 循环查询升级状态
     */
    private fun loopQueryStatus() {
        // Each response either ends the loop (status 1, or status 2 for the target version) or
        // schedules the next poll; nothing else stops it but onDestroy.
        DeviceFirmware.queryStatus(deviceId) {
            LogUtils.e("queryStatus >>>> $it")
            // A null data or an unsuccessful response schedules the next poll as well.
            it.data?.let { data ->
                if (it.success) {
                    // 当前版本与可升级版本信息不一致，跳过
                    if (data.currentVersion == null || availableVersion?.version != data.currentVersion) {
                        LogUtils.e("不是指定版本升级，不处理")
                        // 不是升级指定的版本，不处理升级信息
                        sendLoop()
                        return@let
                    }
                    // 2 means finished and 1 means failed; any other value counts as still
                    // upgrading.
                    when (data.status) {
                        // 2：升级完成
                        2 -> {
                            if (availableVersion?.version == data.currentVersion) {
                                // 升级成功
                                stopTimeout()
                                resetUI()
                                binding.upgradeSuccess.visibility = View.VISIBLE
                                // 清除时间缓存
                                updateDeviceUpgradeTimeCache(0)
                            } else {
                                // 没有升级，继续查询
                                sendLoop()
                            }
                        }

                        // 1：升级失败
                        1 -> {
                            // No sendLoop here, so polling stops; the failure panel offers
                            // btnRetry, which calls performUpgrade again.
                            stopTimeout()
                            // 升级失败
                            showFailedToast(R.string.firmware_upgrade_failed)
                            resetUI()
                            binding.upgradeFailed.visibility = View.VISIBLE
                        }

                        else -> {
                            // 升级中，继续查询结果
                            sendLoop()
                        }
                    }
                } else {
                    sendLoop()
                }
            } ?: sendLoop()
        }
    }

    /**
     * 状态复位
     */
    private fun resetUI() {
        // Hides every result panel and the upgrading box and shows the card; callers then make one
        // panel visible.
        binding.upgradeSuccess.visibility = View.GONE
        binding.upgradingBox.visibility = View.GONE
        binding.upgradeCardContent.visibility = View.VISIBLE
        binding.upgradeFailed.visibility = View.GONE
    }

    /**
     * 发送一个消息执行消息
     */
    private fun sendLoop() {
        // Only one pending message with what = 0 is kept, so repeated calls, such as a retry
        // during polling, do not create parallel poll loops.
        if (loopCheckHandle.hasMessages(0)) {
            // 连续请求，取消之前的
            loopCheckHandle.removeMessages(0)
        }
        loopCheckHandle.sendEmptyMessageDelayed(0, 3 * 1000)
    }

    /**
     * Bound to the main looper, so each poll starts on the main thread; every message, whatever
     * its content, runs one poll.
     */
    private val loopCheckHandle = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loopQueryStatus()
        }
    }

    companion object {
        // 升级操作10分钟还没完成，按超时来处理
        private val TIME_OUT_MAX = 10 * 60 * 1000L
    }

    /**
     * 是否升级还未完成。
     * 升级中时，app层会记录执行升级操作的时间。除非检测到升级失败或升级成功，否则在
     * 应用间隔的超时时间内，无论退出应用、杀死进程，再次重进，都会显示设备升级中状态。
     * 应用上次记录的升级时间已经超过规定时间，则不再显示升级中。
     * 例如，升级开始后还未升级失败或升级成功，app被杀死，这时点击进入应用，在升级超时
     * 时间内它会显示升级中。
     */
    private fun isUpgrading(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeCache = getDeviceUpgradeTimeCache()
        // A device with no entry reads as 0, which counts as not upgrading.
        val deviceUpgradeTime = timeCache[deviceId]?.toLong() ?: 0L
        // abs also counts a stored time up to ten minutes in the future as upgrading.
        return abs(currentTime - deviceUpgradeTime) < TIME_OUT_MAX
    }

    /**
     * 获取设备升级时间缓存
     */
    private fun getDeviceUpgradeTimeCache(): MutableMap<String, Number> {
        val timeCache = AccountPreference.deviceUpgradeTimeCache
        // An empty preference gives an empty map without parsing; malformed JSON is caught below
        // and also gives an empty map.
        if (timeCache.isEmpty()) return mutableMapOf()
        return try {
            // Values are read as Number and turned into Long by toLong in isUpgrading.
            GsonUtils.fromJson(timeCache, object : TypeToken<MutableMap<String, Number>>() {}.type)
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    /**
     * 更新升级时间缓存
     */
    private fun updateDeviceUpgradeTimeCache(time: Long) {
        // The whole map is read, changed and written back, so other devices' entries are kept;
        // writing 0 keeps the key but marks the device as not upgrading.
        val timeCache = getDeviceUpgradeTimeCache().apply {
            put(deviceId, time)
        }
        AccountPreference.deviceUpgradeTimeCache = GsonUtils.toJson(timeCache)
    }


    /**
     * 显示固件升级成功弹窗
     */
    private fun showSuccessDialog() {
        xPopup
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    if (popupView is ConfirmPopupView) {
                        popupView.confirmTextView?.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                }
            })
            .asConfirm(
                getString(R.string.firmware_upgrade_success),
                getString(R.string.firmware_upgrade_success_tip),
                "",
                getString(R.string.action_i_known),
                {
                    // 确定
                    finish()
                },
                null,
                true
            )
    }

    private fun stopTimeout() {
        // Both steps are needed: showUpgradingDialog checks the job, while isUpgrading checks the
        // stored time.
        timeOutJob?.cancel()
        updateDeviceUpgradeTimeCache(0)
    }

    /**
     * 固件升级时间超时
     */
    private fun startTimeout() {
        // The lock is the class object, shared by every instance. Together with the job check, it
        // lets only one countdown run at a time. Later calls leave the running job as it is.
        synchronized(this::class) {
            // 提示升级中
            binding.upgradeCardContent.visibility = View.GONE
            binding.upgradingBox.visibility = View.VISIBLE
            // A cancelled or finished job lets a second upgrade in the same activity start a new
            // countdown.
            if (timeOutJob?.isActive != true) {
                // The bar shows the elapsed share of TIME_OUT_MAX, not progress reported by the
                // device.
                binding.progressValue.text = "0%"
                binding.progress.progressMax = TIME_OUT_MAX.toFloat()
                // The callback treats its argument as the remaining milliseconds, with updates
                // every 5000 ms.
                timeOutJob = countdown(TIME_OUT_MAX, 5000L) {
                    if (it > 0) {
                        binding.progress.progress = (TIME_OUT_MAX - it).toFloat()
                        // Example: 450000 remaining gives 150000 elapsed, and 150000 * 100 /
                        // 600000 = 25%.
                        val per = ((TIME_OUT_MAX - it) * 100 / TIME_OUT_MAX).toInt()
                        binding.progressValue.text = per.toString() + "%"
                    } else {
                        // 超时停止
                        ToastUtils.showShort(R.string.firmware_time_out)
                        // 清除时间缓存
                        updateDeviceUpgradeTimeCache(0)
                        // The stored time was just cleared, so the status check inside this
                        // queryVersion returns without starting another countdown.
                        queryVersion()
                    }
                }
            }
        }
    }

    /**
     * 将版本号格式化为x.x.x.x 形式
     */
    private fun formatVersion(version: String): String {
        // Strings shorter than 8 characters, including "", are returned unchanged.
        if (version.length < 8) {
            return version
        }
        val v1 = version.subSequence(0, 2).toString()
        val v2 = version.subSequence(2, 4).toString()
        val v3 = version.subSequence(4, 6).toString()
        val v4 = version.subSequence(6, version.length).toString()
        return "${Integer.parseInt(v1)}.${Integer.parseInt(v2)}.${Integer.parseInt(v3)}.${Integer.parseInt(v4)}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing every handler message and cancelling the job stops all work once the screen is
        // gone; the stored start time stays for the next visit.
        loopCheckHandle.removeCallbacksAndMessages(null)
        timeOutJob?.cancel()
    }
}
