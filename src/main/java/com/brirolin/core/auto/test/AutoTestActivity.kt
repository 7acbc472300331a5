/*
 * Runs a device test screen. After the user picks a device and a test type, it either repeats a
 * connect-and-play cycle TEST_COUNT times, timing each connection up to the first rendered video
 * frame, or connects once and runs a ping session. The activity holds the views, the chosen
 * device, the resolution and the collected records. The inner TestManager moves each attempt
 * through an online check, component creation, connection query, connect, playback, first frame
 * and teardown, then schedules the next attempt. Callbacks are reposted to the main looper, and
 * resuming after a selection starts again from the device list.
 */
package com.brirolin.core.auto.test

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.Connection
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceOnlineStatus
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.universal.instructions.AwakeInstruction
import com.brirolin.core.universal.instructions.DevicePing
import com.brirolin.core.universal.instructions.PingCallback
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 自动测试 Activity
 * 用于对指定设备进行10次出图测试
 */
class AutoTestActivity : AppCompatActivity() {

    /**
     * Every delay below is in milliseconds. TEST_TIMEOUT_MS limits one attempt, counted from
     * startSingleTest. TEST_INTERVAL_MS is the pause after an attempt's result is logged.
     * RECHECK_INTERVAL_MS is the wait between online checks while the device is not ready.
     */
    companion object {
        const val TAG = "AutoTestActivity_"
        const val TEST_TIMEOUT_MS = 60_000L
        const val TEST_COUNT = 10
        const val TEST_INTERVAL_MS = 60_000L
        const val RECHECK_INTERVAL_MS = 30_000L  // 重新检查间隔（30秒）
        /**
         * Passed to the single device list request; no further pages are requested.
         */
        const val PAGE_LIMIT = 100
        const val DEFAULT_CAPACITY = 10
    }

    // 视图组件
    private lateinit var videoPlayerContainer: FrameLayout
    /**
     * Only this container is resized to 16:9 in setupVideoLayout; the renderer attaches to
     * videoPlayerContainer instead.
     */
    private lateinit var videoContainer: FrameLayout
    private lateinit var consoleContainer: ScrollView
    private lateinit var consoleText: TextView
    private lateinit var copyButton: TextView

    // 状态管理
    private var selectedDeviceId: String? = null
    /**
     * Set by showQualityDialog and applied to each attempt's media source before rendering starts;
     * resetState returns it to 1.
     */
    private var videoResolution: Int = 1 // 1=高清, 5=标清
    /**
     * Holds one record per finished attempt, appended in finishCurrentTest in attempt order.
     * startTesting and resetState clear it, and printSummary reads it.
     */
    private val testRecords = mutableListOf<TestRecord>()
    /**
     * Used by both test flows for callbacks and delays. TestManager.terminateAndCleanup removes
     * everything posted through it, which also cancels pending rechecks and the next-attempt
     * timer.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val testManager = TestManager()  // 测试管理器
    /**
     * Written by isDeviceReady on each online check. It is read when the connection succeeds, to
     * decide whether a wake-up duration is recorded.
     */
    private var isLowPowerDevice: Boolean = false

    // Ping相关
    private var devicePing: DevicePing? = null
    /**
     * The ping flow's own connection. TestManager keeps a separate facade per attempt under the
     * same name, so inner code reaches this one through this@AutoTestActivity.
     */
    private var deviceFacade: DeviceFacade? = null
    private var isPingTesting: Boolean = false

    /**
     * The device list is requested here, so the first onResume, where no device is selected yet,
     * does not load it a second time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_test)

        setupActionBar()
        setupStatusBar()
        bindViews()
        setupVideoLayout()

        // 加载设备列表
        loadDeviceList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stops any running attempt first, then stops the ping session and disconnects its connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        testManager.terminateAndCleanup()
        // 清理Ping资源
        devicePing?.stopPinging()
        deviceFacade?.disconnect()
        devicePing = null
        deviceFacade = null
    }

    /**
     * Activity切换到后台时终止测试
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        TGLog.i(TAG, "[onPause] 屏幕常亮已关闭")
        // Teardown is immediate, so an attempt in progress is discarded without being recorded.
        // The ping facade is disconnected but kept until resetState or onDestroy.
        testManager.terminateAndCleanup()
        devicePing?.stopPinging()
        appendLog("Activity切换到后台，测试已终止")
    }

    /**
     * Activity回到前台时重新选择设备
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        TGLog.i(TAG, "[onResume] 屏幕常亮已启用")

        // 如果已经有设备ID，说明是从后台回来，需要重置并重新选择
        if (selectedDeviceId != null) {
            appendLog("Activity回到前台，重新选择设备")
            resetState()
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            title = "设备测试"
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Colors the status bar with the theme's primary color and uses dark icons when that color is
     * light. Any failure is only logged, so startup continues.
     */
    private fun setupStatusBar() {
        try {
            val primaryColor = getPrimaryColor()
            // From Android 11 the insets controller sets the light-status-bar appearance, with
            // that flag as the mask so other appearance bits stay unchanged. Older versions
            // overwrite systemUiVisibility entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsetsController =
                    window.insetsController
                windowInsetsController?.apply {
                    if (isLightColor(primaryColor)) {
                        setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    } else {
                        setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                }
            } else {
                if (isLightColor(primaryColor)) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    window.decorView.systemUiVisibility = 0
                }
            }
            window.statusBarColor = primaryColor
        } catch (e: Exception) {
            TGLog.e(TAG, "[setupStatusBar] failed: ${e.message}")
        }
    }

    private fun getPrimaryColor(): Int {
        return try {
            val typedValue = TypedValue()
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            // A resolved value of 0 is treated as missing and replaced by holo_blue_dark.
            if (typedValue.data != 0) typedValue.data
            else ContextCompat.getColor(this, android.R.color.holo_blue_dark)
        } catch (e: Exception) {
            ContextCompat.getColor(this, android.R.color.holo_blue_dark)
        }
    }

    // 按亮度加权判断颜色是否为浅色
    private fun isLightColor(color: Int): Boolean {
        // Weighted sum of the channels on a 0–255 scale. White gives 255 and counts as light. Pure
        // red gives about 76 and counts as dark, so its status bar gets light icons.
        val luminance =
            0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
        return luminance > 128.0
    }

    private fun bindViews() {
        videoPlayerContainer = findViewById(R.id.video_player_container)
        videoContainer = findViewById(R.id.video_container)
        consoleContainer = findViewById(R.id.console_container)
        consoleText = findViewById(R.id.console_text)
        copyButton = findViewById(R.id.copy_button)

        copyButton.setOnClickListener {
            copyConsoleToClipboard()
        }
    }

    private fun setupVideoLayout() {
        // 设置视频容器为16:9比例
        videoContainer.post {
            val width = videoContainer.width - 20
            val height = (width * 9.0 / 16.0).toInt()
            val params = videoContainer.layoutParams
            params.height = height
            videoContainer.layoutParams = params

            // 设置FrameLayout背景为黑色
            videoContainer.setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * 加载设备列表
     */
    private fun loadDeviceList() {
        appendLog("正在加载设备列表...")

        // The callback is moved to the main looper before showing dialogs or toasts. A failed
        // request and an empty or missing list both take the error branch, which shows
        // resp.message.
        DeviceInfoQuery.requireBasic(0, PAGE_LIMIT, "") { resp ->
            Handler(Looper.getMainLooper()).post {
                if (resp.success && !resp.data?.list.isNullOrEmpty()) {
                    val devices = resp.data!!.list
                    if (devices != null) {
                        showDeviceChooser(devices)
                    }
                } else {
                    Toast.makeText(this@AutoTestActivity, "加载设备列表失败: ${resp.message}", Toast.LENGTH_SHORT)
                        .show()
                    appendLog("加载设备列表失败: ${resp.message}")
                }
            }
        }
    }

    /**
     * 重置状态，清除所有测试数据
     */
    private fun resetState() {
        // 重置状态
        selectedDeviceId = null
        videoResolution = 1
        testRecords.clear()

        // 清除控制台内容
        consoleText.text = ""

        // 清理Ping资源
        devicePing?.stopPinging()
        // The ping connection is dropped before the list is reloaded, so a new selection starts
        // with no ping facade. TestManager's components are not touched here.
        deviceFacade?.disconnect()
        devicePing = null
        deviceFacade = null

        // 重新加载设备列表
        loadDeviceList()
    }

    /**
     * 显示设备选择对话框
     */
    private fun showDeviceChooser(devices: List<DeviceInfoBasic>) {
        // Each entry shows the id and the name separated by a bar, with a placeholder when the
        // name is null. The chosen index maps back into the same list.
        val deviceItems = devices.map {
            "${it.deviceId} | ${it.deviceName ?: "未命名设备"}"
        }.toTypedArray()

        // Not cancelable, so the flow can only continue by choosing a device.
        AlertDialog.Builder(this)
            .setTitle("选择测试设备")
            .setItems(deviceItems) { _, index ->
                selectedDeviceId = devices[index].deviceId
                appendLog("已选择设备: $selectedDeviceId")

                // 显示测试类型选择对话框
                showTestTypeDialog()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 显示测试类型选择对话框
     */
    private fun showTestTypeDialog() {
        val testTypes = arrayOf("设备出图测试", "客户端到设备端的 RTT 分析")

        AlertDialog.Builder(this)
            .setTitle("选择测试类型")
            .setItems(testTypes) { _, index ->
                when (index) {
                    // Index 0 goes on to the resolution choice and the repeated image test. Index
                    // 1 starts the ping session straight away, with no resolution choice.
                    0 -> {
                        // 设备出图测试
                        appendLog("已选择：出图测试")
                        showQualityDialog()
                    }

                    1 -> {
                        // RTT分析
                        appendLog("已选择：Ping设备")
                        appendLog("准备开始Ping测试...")
                        executePingTest()
                    }
                }
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 开始Ping测试
     */
    private fun executePingTest() {
        // Guards against reaching this point without a selection; nothing is created in that case.
        if (selectedDeviceId == null) {
            appendLog("错误: 未选择设备")
            return
        }

        appendLog("=== 开始Ping测试 ===")
        appendLog("测试次数: 60")
        appendLog("测试间隔: 1000ms")
        appendLog("")

        // 创建DeviceFacade实例
        deviceFacade = DeviceFacade(selectedDeviceId!!).apply {
            // Registered here, before connect runs at the end of this method; each status is
            // reposted to the main thread.
            observeConnectStatus { status ->
                mainHandler.post {
                    handlePingConnectStatus(status)
                }
            }
        }

        // 创建DevicePing实例
        devicePing = DevicePing(
            deviceFacade!!,
            object : PingCallback {
                override fun onPingStart() {
                    appendLog("开始执行Ping测试...")
                }

                override fun onPingEnd(result: String) {
                    appendLog(result)
                }

                // Releases the keep-awake state requested when the connection succeeded, then
                // prints the analysis text passed in by the ping session.
                override fun onPingComplete(result: String) {
                    AwakeInstruction(deviceFacade!!).leaveAwake { ret -> onAwakeResult(ret) }
                    appendLog("=== Ping测试完成 ===")
                    appendLog("")
                    appendLog("=== 客户端到设备端的 RTT 分析 ===")
                    appendLog("")
                    appendLog(result)
                }
            }
        )

        appendLog("正在连接设备...")
        // Pinging only begins once handlePingConnectStatus sees SUCCESS.
        deviceFacade?.connect()
    }

    /**
     * 处理Ping测试的连接状态变化
     */
    private fun handlePingConnectStatus(status: ConnectStatus) {
        // Drives the ping flow from the connection state. SUCCESS asks the device to stay awake
        // and starts pinging. Failure or a device-side disconnect only logs and leaves the facade
        // in place. Connecting and retrying are ignored.
        when (status.status) {
            Status.CONNECTING, Status.RETRYING -> {
                // 连接中，不需要处理
            }

            Status.SUCCESS -> {
                appendLog("设备连接成功，开始Ping测试")
                AwakeInstruction(deviceFacade!!).keepAwake { ret -> onAwakeResult(ret) }
                devicePing?.startPinging()
            }

            Status.FAILED, Status.TOKEN_UNAVAILABLE -> {
                appendLog("连接失败: ${status.errorMessage}")
                appendLog("Ping测试终止")
            }

            Status.DISCONNECTED_BY_DEVICE -> {
                appendLog("设备主动断开连接")
                appendLog("Ping测试终止")
            }

            else -> {
                appendLog("未知连接状态: ${status.status}")
            }
        }
    }

    private fun onAwakeResult(ret: Ret) {

    }

    /**
     * 显示清晰度选择对话框
     */
    private fun showQualityDialog() {
        // Index 0 maps to resolution 1 and index 1 to 5, matching the encoding noted on
        // videoResolution.
        val qualities = arrayOf("高清", "标清")

        AlertDialog.Builder(this)
            .setTitle("选择视频清晰度")
            .setItems(qualities) { _, index ->
                videoResolution = if (index == 0) 1 else 5
                appendLog("已选择清晰度: ${qualities[index]}")
                appendLog("准备开始测试...")

                // 开始测试
                testManager.startTesting()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Runs the repeated image test as a chain of main-looper callbacks. The order is startTesting
     * → advanceAttempt → checkOnlineStatus (repeated until ready) → startSingleTest →
     * queryConnectionInfo → connect → startPlayback → first frame → finishCurrentTest, which
     * schedules the next advanceAttempt. isTesting drops late network responses after termination.
     * Each attempt owns a fresh facade, source and renderer, which destroyTestComponents releases.
     */
    inner class TestManager {
        /**
         * Number of the attempt in progress, 1-based once advanceAttempt has run, and 0 before the
         * first attempt.
         */
        private var attemptIndex: Int = 0
        private var isTesting: Boolean = false
        private var deviceFacade: DeviceFacade? = null
        private var liveMediaSource: DeviceLiveMediaSource? = null
        private var deviceMediaRender: DeviceMediaRender? = null
        private var currentRecord: TestRecord? = null
        private val timeoutHandler = Handler(Looper.getMainLooper())
        private var timeoutRunnable: Runnable? = null
        private var firstFrameFinishRunnable: Runnable? = null
        /**
         * Kept as a single instance so destroyTestComponents can unregister exactly the object
         * that was registered.
         */
        private val connectStatusObserver = Consumer<ConnectStatus> { status ->
            mainHandler.post {
                onConnectStatusChanged(status)
            }
        }

        fun startTesting() {
            // A second call while a run is active is ignored, so two chains never run at once.
            if (isTesting) {
                return
            }
            if (selectedDeviceId == null) {
                appendLog("错误: 未选择设备")
                return
            }

            isTesting = true
            attemptIndex = 0
            testRecords.clear()
            appendLog("=== 开始出图测试 ===")
            appendLog("设备ID: $selectedDeviceId")
            appendLog("测试次数: $TEST_COUNT")
            appendLog("测试间隔: ${TEST_INTERVAL_MS}ms")
            advanceAttempt()
        }

        private fun advanceAttempt() {
            // With TEST_COUNT 10, the tenth call raises the index from 9 to 10, and a later call
            // at 10 only prints the summary. finishCurrentTest normally makes that check first.
            if (attemptIndex >= TEST_COUNT) {
                printSummary()
                return
            }
            attemptIndex += 1
            appendLog("--- 第 $attemptIndex/$TEST_COUNT 次测试 ---")
            checkOnlineStatus()
        }

        private fun checkOnlineStatus() {
            appendLog("检查设备在线状态...")
            // Repeats every RECHECK_INTERVAL_MS, with no retry limit, until isDeviceReady passes.
            // Waiting does not use up an attempt, and the per-attempt timeout only starts in
            // startSingleTest. The isTesting check drops responses that arrive after termination
            // or after the summary.
            DeviceInfoQuery.requireOnlineStatus(listOf(selectedDeviceId!!)) { resp ->
                mainHandler.post {
                    if (!isTesting) return@post
                    if (resp.success) {
                        val status = resp.data?.get(selectedDeviceId!!)
                        if (status != null) {
                            if (isDeviceReady(status)) {
                                startSingleTest()
                            } else {
                                appendLog("设备状态不满足测试条件，等待30秒后重新检查...")
                                mainHandler.postDelayed({ checkOnlineStatus() }, RECHECK_INTERVAL_MS)
                            }
                        } else {
                            appendLog("无法获取设备在线状态，等待30秒后重新检查...")
                            mainHandler.postDelayed({ checkOnlineStatus() }, RECHECK_INTERVAL_MS)
                        }
                    } else {
                        appendLog("检查在线状态失败: ${resp.message}")
                        mainHandler.postDelayed({ checkOnlineStatus() }, RECHECK_INTERVAL_MS)
                    }
                }
            }
        }

        /**
         * 常电设备在线即可测试；低功耗设备需在线且处于休眠状态
         */
        private fun isDeviceReady(onlineStatus: DeviceOnlineStatus): Boolean {
            // isOnline must be exactly true; false and null both count as offline. A null
            // dormantStatus marks an always-powered device and a non-null one a low-power device.
            // That choice is stored in isLowPowerDevice for the later wake-up record.
            if (onlineStatus.isOnline != true) {
                appendLog("设备离线")
                return false
            }
            val dormantStatus = onlineStatus.dormantStatus
            if (dormantStatus == null) {
                isLowPowerDevice = false
                appendLog("此设备为常电设备，已经在线")
                return true
            }
            isLowPowerDevice = true
            if (dormantStatus.isAlive == true) {
                appendLog("此设备为低功耗设备，当前已经处于在线且休眠状态")
                return true
            }
            appendLog("此设备为低功耗设备，当前不在休眠状态，不满足测试条件")
            return false
        }

        private fun startSingleTest() {
            // The record is created before the timer and the query, so the timeout and the later
            // steps both have a record to copy into.
            currentRecord = TestRecord(attemptIndex)
            createTestComponents()
            startTimeoutTimer()
            queryConnectionInfo()
        }

        private fun createTestComponents() {
            appendLog("创建测试组件...")
            // A new facade is built for every attempt and the shared observer is attached before
            // anything connects. The resolution is set on the source before the renderer is
            // created over it.
            val facade = DeviceFacade(selectedDeviceId!!)
            facade.observeConnectStatus(connectStatusObserver)
            deviceFacade = facade
            val connectedFacade = deviceFacade!!
            liveMediaSource = DeviceLiveMediaSource(connectedFacade).apply {
                switchVideoResolution(videoResolution)
            }
            val render = DeviceMediaRender(this@AutoTestActivity, liveMediaSource!!)
            render.attach(videoPlayerContainer, createLayoutParams())
            // The first-frame callback is what ends a successful attempt.
            render.observeFirstFrameRendered { onFirstFrameRenderedCallback() }
            deviceMediaRender = render
            appendLog("测试组件创建完成")
        }

        private fun createLayoutParams(): FrameLayout.LayoutParams {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.gravity = Gravity.CENTER
            return params
        }

        // 60秒超时
        private fun startTimeoutTimer() {
            // Counts from component creation, so the connection query, connect and first frame
            // must all happen within 60 s. The runnable is kept so it can be removed when the
            // attempt ends.
            val runnable = Runnable {
                appendLog("测试超时(60秒)")
                finishCurrentTest(false, "超时")
            }
            timeoutRunnable = runnable
            timeoutHandler.postDelayed(runnable, TEST_TIMEOUT_MS)
        }

        /**
         * Does nothing when no timer is pending, so both finishCurrentTest and terminateAndCleanup
         * can call it in any order.
         */
        fun clearTimeoutHandler() {
            timeoutRunnable?.let {
                timeoutHandler.removeCallbacks(it)
                timeoutRunnable = null
            }
        }

        private fun queryConnectionInfo() {
            // 获取P2P信息
            Connection.query(selectedDeviceId!!) { resp ->
                mainHandler.post {
                    // Responses that arrive after termination are dropped.
                    if (!isTesting) return@post
                    handleConnectionInfo(resp)
                }
            }
        }

        private fun handleConnectionInfo(resp: Resp<ConnectionInfo>) {
            // A failure, or a success without data, ends the attempt at once. The run still moves
            // on to the next attempt after the usual delays.
            if (!resp.success || resp.data == null) {
                appendLog("获取连接信息失败: ${resp.message}")
                finishCurrentTest(false, "获取连接信息失败: ${resp.message}")
                return
            }

            val connectionInfo: ConnectionInfo = resp.data!!

            // The attempt goes ahead when at least one of the three fields is non-empty. The info
            // is only checked here and is not passed to connect.
            if (connectionInfo.p2pId.isNullOrEmpty() && connectionInfo.iceServers.isNullOrEmpty() && connectionInfo.tgwebrtc2.isNullOrEmpty()) {
                appendLog("连接信息不完整，无法进行测试")
                finishCurrentTest(false, "连接信息不完整")
                return
            }

            appendLog("开始连接设备 - ${getTimestampMs()}")
            val startTime = System.currentTimeMillis()
            // startTimestamp is set just before connect; the first-frame time later becomes
            // endTimestamp.
            currentRecord = currentRecord?.copy(startTimestamp = startTime)
            // 开始连接
            deviceFacade?.connect()
        }

        private fun onFirstFrameRenderedCallback() {
            // Ignores callbacks that come after teardown, when the facade is null. It also ignores
            // repeated first-frame callbacks once the 10 s wait is scheduled.
            if (deviceFacade == null || firstFrameFinishRunnable != null) return
            val firstFrameTime = System.currentTimeMillis()
            appendLog("收到首帧渲染回调 - ${getTimestampMs()}")
            appendLog("视频画面已显示，等待10秒后结束测试...")

            // 10秒观看时间结束后以首帧时间作为结束时间
            val runnable = Runnable {
                firstFrameFinishRunnable = null
                appendLog("10秒观看时间结束，完成测试")
                finishCurrentTest(true, "", firstFrameTime)
            }
            firstFrameFinishRunnable = runnable
            mainHandler.postDelayed(runnable, 10_000L)
        }

        private fun onConnectStatusChanged(connectStatus: ConnectStatus) {
            appendLog("连接状态: ${connectStatus.status}")
            when (connectStatus.status) {
                Status.SUCCESS -> {
                    // The wake-up time is copied from Camera only for devices marked low-power by
                    // isDeviceReady, and only when it is positive. Otherwise the record's value is
                    // left unchanged.
                    if (isLowPowerDevice && Camera.lastWakeUpDuration > 0L) {
                        appendLog("唤醒耗时： ${Camera.lastWakeUpDuration}ms")
                        currentRecord = currentRecord?.copy(wakeUpDuration = Camera.lastWakeUpDuration)
                    }

                    appendLog("设备连接成功，开始播放")
                    // 连接成功后开始播放
                    startPlayback()
                }

                // Every status other than connecting or retrying ends the attempt, and
                // unrecognized statuses are recorded as failures too.
                Status.FAILED, Status.TOKEN_UNAVAILABLE -> {
                    appendLog("连接失败: ${connectStatus.errorMessage}")
                    finishCurrentTest(false, "连接失败: ${connectStatus.errorMessage}")
                }

                Status.CONNECTING, Status.RETRYING -> {
                    // 连接中，不需要处理
                }

                Status.DISCONNECTED_BY_DEVICE -> {
                    appendLog("设备主动断开连接")
                    finishCurrentTest(false, "设备主动断开连接")
                }

                else -> {
                    appendLog("未知连接状态: ${connectStatus.status}")
                    finishCurrentTest(false, "未知连接状态: ${connectStatus.status}")
                }
            }
        }

        private fun startPlayback() {
            appendLog("开始播放媒体流 - ${getTimestampMs()}")
            // The source is enabled before the renderer plays it.
            liveMediaSource?.enableProduce(true)
            deviceMediaRender?.play(true)
        }

        /**
         * endTime defaults to the moment of the call; only the first-frame path passes an earlier
         * time.
         */
        private fun finishCurrentTest(
            success: Boolean,
            errorMessage: String = "",
            endTime: Long = System.currentTimeMillis()
        ) {
            clearTimeoutHandler()
            firstFrameFinishRunnable?.let { mainHandler.removeCallbacks(it) }
            firstFrameFinishRunnable = null
            // When no record exists, a bare one is built from attemptIndex so the attempt is still
            // counted.
            val finalRecord = currentRecord?.copy(
                endTimestamp = endTime,
                success = success,
                errorMessage = errorMessage
            ) ?: TestRecord(attemptIndex, success = success, errorMessage = errorMessage)
            // Read before destroyTestComponents nulls the facade, so the statistics can still be
            // taken from it in the delayed step.
            val camera = deviceFacade?.cameraDoNotUseMe
            destroyTestComponents()

            // 延迟1秒后读取统计数据并记录结果
            mainHandler.postDelayed({
                // The 1 s delay runs after teardown. Averages come from the object captured above.
                // When no facade was left, the record keeps whatever values it already had.
                if (camera != null) {
                    finalRecord.avgFps = camera.onAvgFpsReceived
                    finalRecord.avgBitrate = camera.onAvgBitrateReceived
                }
                testRecords.add(finalRecord)

                if (success) {
                    appendLog(
                        "测试成功! 连接至出图耗时: ${finalRecord.durationMs}ms，" +
                                "平均FPS: ${finalRecord.avgFps}, " +
                                "平均码率: ${finalRecord.avgBitrate} KB/s"
                    )
                } else {
                    appendLog("测试失败: $errorMessage")
                }

                // Each attempt is followed by the 1 s statistics delay plus TEST_INTERVAL_MS, so
                // the next one starts at least 61 s after the previous one ended. After the tenth
                // attempt the summary is printed instead.
                if (attemptIndex < TEST_COUNT) {
                    appendLog("等待60s后进行下一次测试...")
                    mainHandler.postDelayed({ advanceAttempt() }, TEST_INTERVAL_MS)
                } else {
                    printSummary()
                }
            }, 1000L)
        }

        private fun destroyTestComponents() {
            appendLog("销毁测试组件...")
            // Rendering stops before the source stops producing. The observer is removed before
            // disconnect, so onConnectStatusChanged is no longer registered when the disconnect
            // happens.
            deviceMediaRender?.let {
                it.play(false)
                it.detach()
            }
            liveMediaSource?.enableProduce(false)
            deviceFacade?.let {
                it.unObserveConnectStatus(connectStatusObserver)
                it.disconnect()
            }
            deviceFacade = null
            liveMediaSource = null
            deviceMediaRender = null
            appendLog("测试组件销毁完成")
        }

        fun terminateAndCleanup() {
            TGLog.i(TAG, "[TestManager.terminateAndCleanup] 立即终止测试并清理所有资源")
            isTesting = false
            clearTimeoutHandler()
            // Removes every pending post on mainHandler, including online rechecks, the
            // first-frame wait, the 1 s record step and the next-attempt delay. appendLog posts
            // through its own Handler instances, so those posts are not removed.
            mainHandler.removeCallbacksAndMessages(null)
            firstFrameFinishRunnable = null
            timeoutHandler.removeCallbacksAndMessages(null)
            destroyTestComponents()
            // Also stops the activity-level ping session and disconnects its facade, so one call
            // ends both test flows.
            devicePing?.stopPinging()
            this@AutoTestActivity.deviceFacade?.disconnect()
            TGLog.i(TAG, "[TestManager.terminateAndCleanup] 资源清理完成")
        }

        /**
         * Called from finishCurrentTest after the last attempt, or from advanceAttempt. It clears
         * isTesting so a new run can start.
         */
        private fun printSummary() {
            isTesting = false
            appendLog("=== 测试完成 ===")
            appendLog("总测试次数: ${testRecords.size}")

            val successCount = testRecords.count { it.success }
            val failCount = testRecords.size - successCount
            appendLog("成功: $successCount 次")
            appendLog("失败: $failCount 次")

            if (successCount > 0) {
                val successRecords = testRecords.filter { it.success }

                // 整体出图耗时统计
                val avgDuration = successRecords.map { it.durationMs }.average()
                val minDuration = successRecords.minOf { it.durationMs }
                val maxDuration = successRecords.maxOf { it.durationMs }
                appendLog("成功测试统计（整体出图耗时）:")
                appendLog("  平均耗时: ${avgDuration.toLong()}ms")
                appendLog("  最短耗时: ${minDuration}ms")
                appendLog("  最长耗时: ${maxDuration}ms")

                // 平均帧率统计，过滤掉 0 值
                val fpsList = successRecords.map { it.avgFps }.filter { it > 0 }
                if (fpsList.isNotEmpty()) {
                    val avgFps = fpsList.average()
                    val minFps = fpsList.minOf { it }
                    val maxFps = fpsList.maxOf { it }
                    appendLog("成功测试统计（平均帧率）:")
                    appendLog("  平均FPS: ${avgFps.toInt()}")
                    appendLog("  最低FPS: $minFps")
                    appendLog("  最高FPS: $maxFps")
                }

                // 平均码率统计，过滤掉 0 值
                val bitrateList = successRecords.map { it.avgBitrate }.filter { it > 0 }
                if (bitrateList.isNotEmpty()) {
                    val avgBitrate = bitrateList.average()
                    val minBitrate = bitrateList.minOf { it }
                    val maxBitrate = bitrateList.maxOf { it }
                    appendLog("成功测试统计（平均码率）:")
                    appendLog("  平均码率: ${avgBitrate.toInt()} KB/s")
                    appendLog("  最低码率: $minBitrate KB/s")
                    appendLog("  最高码率: $maxBitrate KB/s")
                }
            }

            appendLog("=== 详细结果 ===")
            // Numbering follows list position, which matches attempt order because records are
            // only ever appended. A successful line looks like "第1次: 成功 (1000ms) | 唤醒: 300ms |
            // FPS: 15, 码率: 120 KB/s". Empty parts and their separators are left out.
            testRecords.forEachIndexed { index, record ->
                val resultText = if (record.success) "成功" else "失败"
                val detailText = if (record.success) "${record.durationMs}ms" else record.errorMessage
                val wakeUpText = if (record.wakeUpDuration > 0L) "唤醒: ${record.wakeUpDuration}ms" else ""
                if (record.success) {
                    val fpsText = if (record.avgFps > 0) "FPS: ${record.avgFps}" else ""
                    val bitrateText = if (record.avgBitrate > 0) "码率: ${record.avgBitrate} KB/s" else ""
                    val metricsText = listOf(fpsText, bitrateText).filter { it.isNotEmpty() }.joinToString(", ")
                    val extraText = listOf(wakeUpText, metricsText).filter { it.isNotEmpty() }.joinToString(" | ")
                    appendLog(
                        "第${index + 1}次: $resultText ($detailText) " +
                                if (extraText.isNotEmpty()) "| $extraText" else ""
                    )
                } else {
                    // Failed attempts show the error message and, when recorded, the wake-up time,
                    // without FPS or bitrate.
                    appendLog("第${index + 1}次: $resultText ($detailText) $wakeUpText")
                }
            }
        }

    }

    /**
     * Can be called from any thread because the update is posted to the main looper. The whole
     * text is rebuilt with one line added. Scrolling is delayed 500 ms so it uses the first
     * child's height after the new text is laid out.
     */
    private fun appendLog(message: String) {
        Handler(Looper.getMainLooper()).post {
            val currentText = consoleText.text.toString()
            val newText = if (currentText.isEmpty()) {
                message
            } else {
                "$currentText\n$message"
            }
            consoleText.text = newText

            // 自动滚动到底部
            consoleContainer.postDelayed({
                consoleContainer.scrollTo(0, consoleContainer.getChildAt(0).height)
            }, 500)
        }
    }

    /**
     * Copies the full console text to the clipboard as plain text and confirms with a toast.
     */
    private fun copyConsoleToClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("测试控制台内容", consoleText.text.toString())
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "控制台内容已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    private fun getTimestamp(): String {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Stamps the connect, playback and first-frame log lines to the millisecond, building a new
     * formatter on each call.
     */
    private fun getTimestampMs(): String {
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(Date())
    }

    private fun doNothing() {}
}
