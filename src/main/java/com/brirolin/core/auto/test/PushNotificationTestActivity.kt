/*
 * Runs a four-step diagnostic of push notification delivery for one device the user picks from a
 * list. The checks cover the server push switches, messages from the last two days, the local push
 * channel binding, and whether the app may post notifications. After the views are bound,
 * loadDeviceList fetches devices, and the chooser hands control to PushTestManager.
 * PushTestManager runs the checks one at a time: each check ends in recordResult, which stores a
 * PushTestRecord, repaints that row and schedules the next check on mainHandler. The activity and
 * the manager share selectedDeviceId, testRecords and mainHandler, and a run counter lets a
 * restart drop replies from the cancelled run.
 */
package com.brirolin.core.auto.test

import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.RemotePushConfigure
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.message.distribution.MessagePush
import com.tg.appcommon.android.TGLog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 推送通知功能自动化测试界面
 */
class PushNotificationTestActivity : AppCompatActivity() {

    /**
     * Each state maps to one icon and tint in updateTestItemState; WAITING repeats what
     * resetTestItems paints.
     */
    private enum class TestItemState {
        WAITING, RUNNING, SUCCESS, FAILED
    }

    // UI控件
    private lateinit var headerContainer: View
    /**
     * Shows the loading text, the running text and finally the overall verdict written by
     * evaluateResults.
     */
    private lateinit var statusText: TextView
    private lateinit var deviceIdText: TextView
    private lateinit var systemInfoText: TextView
    private lateinit var closeButton: TextView
    private lateinit var retestButton: TextView

    // 四个测试项的UI组件
    private lateinit var test1Container: LinearLayout
    /**
     * Each row is an icon, a label and a details text; rows 1 to 4 match check indices 0 to 3 in
     * resetTestItems and updateTestItemState.
     */
    private lateinit var test1Icon: ImageView
    private lateinit var test1Status: TextView
    private lateinit var test1Details: TextView

    private lateinit var test2Container: LinearLayout
    private lateinit var test2Icon: ImageView
    private lateinit var test2Status: TextView
    private lateinit var test2Details: TextView

    private lateinit var test3Container: LinearLayout
    private lateinit var test3Icon: ImageView
    private lateinit var test3Status: TextView
    private lateinit var test3Details: TextView

    private lateinit var test4Container: LinearLayout
    private lateinit var test4Icon: ImageView
    private lateinit var test4Status: TextView
    private lateinit var test4Details: TextView

    /**
     * Set only by the chooser and cleared by restartTests; checks 0 and 1 dereference it with !!,
     * so a run may only start after a device was picked.
     */
    private var selectedDeviceId: String? = null
    /**
     * Holds one record per finished check of the current run; startTesting and restartTests clear
     * it, and evaluateResults counts its successes.
     */
    private val testRecords = mutableListOf<PushTestRecord>()
    /**
     * Carries both the re-posted network replies and the delayed step to the next check, so cancel
     * can drop all of them with one call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val testManager = PushTestManager()

    /**
     * bindViews must run before loadDeviceList, because loadDeviceList writes statusText and would
     * hit an uninitialized lateinit field otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_test)

        setupFullScreen()
        bindViews()
        loadDeviceList()
    }

    /**
     * 绑定视图控件并初始化UI
     */
    private fun bindViews() {
        // Every lateinit view field is assigned here; showSystemInfo and resetTestItems below rely
        // on these assignments having happened first.
        headerContainer = findViewById(R.id.header_container)
        statusText = findViewById(R.id.status_text)
        deviceIdText = findViewById(R.id.device_id_text)
        systemInfoText = findViewById(R.id.system_info_text)
        closeButton = findViewById(R.id.close_button)
        retestButton = findViewById(R.id.retest_button)

        test1Container = findViewById(R.id.test1_container)
        test1Icon = findViewById(R.id.test1_icon)
        test1Status = findViewById(R.id.test1_status)
        test1Details = findViewById(R.id.test1_details)

        test2Container = findViewById(R.id.test2_container)
        test2Icon = findViewById(R.id.test2_icon)
        test2Status = findViewById(R.id.test2_status)
        test2Details = findViewById(R.id.test2_details)

        test3Container = findViewById(R.id.test3_container)
        test3Icon = findViewById(R.id.test3_icon)
        test3Status = findViewById(R.id.test3_status)
        test3Details = findViewById(R.id.test3_details)

        test4Container = findViewById(R.id.test4_container)
        test4Icon = findViewById(R.id.test4_icon)
        test4Status = findViewById(R.id.test4_status)
        test4Details = findViewById(R.id.test4_details)

        closeButton.setOnClickListener { finish() }
        // Retest cancels the current run before clearing state and fetching the device list again.
        retestButton.setOnClickListener { restartTests() }

        showSystemInfo()
        setupStatusBarPadding()
        // Puts all four rows into the grey waiting look before any device is chosen.
        resetTestItems()
    }

    /**
     * 加载设备列表
     */
    private fun loadDeviceList() {
        statusText.text = "正在加载设备列表..."

        // The reply is re-posted to the main looper before touching views or opening the dialog;
        // this uses its own Handler, so cancel does not remove these posts.
        DeviceInfoQuery.requireBasic(0, 100, "") { resp ->
            Handler(Looper.getMainLooper()).post {
                // A failed reply or an empty list only shows a toast and opens no chooser, so no
                // test starts until the user presses retest.
                if (resp.success && resp.data?.list?.isNotEmpty() == true) {
                    resp.data!!.list?.let { showDeviceChooser(it) }
                } else {
                    Toast.makeText(this, "加载设备列表失败: ${resp.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 重新开始测试
     */
    private fun restartTests() {
        // 重置状态
        testManager.cancel()
        // testManager.cancel runs first, so replies from the old run that arrive after this point
        // are discarded by the run check rather than written over the reset UI.
        selectedDeviceId = null
        testRecords.clear()

        // 重置UI
        statusText.text = "推送通知功能正常"
        deviceIdText.text = "当前设备: 未选择"
        // Same green that evaluateResults uses for a fully passing run.
        headerContainer.setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_green_light))

        // 重置测试项
        resetTestItems()

        // 重新加载设备列表
        loadDeviceList()
    }

    /**
     * 设置全面屏
     */
    private fun setupFullScreen() {
        // Failures here are only logged, so the screen still works with the default window layout.
        try {
            supportActionBar?.hide()
            window.statusBarColor = Color.TRANSPARENT

            // On API 30 and later the content is drawn behind the system bars, and the
            // light-status-bar flag is cleared through its mask, giving light status bar icons;
            // older versions get the same edge-to-edge layout through the legacy flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.setSystemBarsAppearance(
                    0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        } catch (e: Exception) {
            TGLog.e(TAG, "[setupFullScreen] failed: ${e.message}")
        }
    }

    /**
     * 设置状态栏内边距
     */
    private fun setupStatusBarPadding() {
        try {
            // Because content is drawn under the status bar, this spacer view is sized to the bar
            // height to keep the header below it.
            val paddingView = findViewById<View>(R.id.status_bar_padding)!!
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // If the system dimension is missing, 24 dp is used; at density 2.75 that becomes 66
            // px after truncation.
            val statusBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                (24 * resources.displayMetrics.density).toInt()
            }
            val layoutParams = paddingView.layoutParams
            layoutParams.height = statusBarHeight
            paddingView.layoutParams = layoutParams
        } catch (e: Exception) {
            TGLog.e(TAG, "[setupStatusBarPadding] failed: ${e.message}")
        }
    }

    /**
     * 显示系统信息
     */
    private fun showSystemInfo() {
        val brand = "${Build.BRAND} ${Build.MODEL}"
        val androidVersion = "Android ${Build.VERSION.RELEASE}"
        val info = "$brand | $androidVersion"
        systemInfoText.text = "系统信息: $info"
    }

    /**
     * 重置所有测试项
     */
    private fun resetTestItems() {
        // This list must keep the same row order as updateTestItemState, since both are indexed by
        // check number.
        val testViews = listOf(
            Triple(test1Icon, test1Status, test1Details),
            Triple(test2Icon, test2Status, test2Details),
            Triple(test3Icon, test3Status, test3Details),
            Triple(test4Icon, test4Status, test4Details)
        )

        val testNames = listOf("设备事件推送开关", "历史消息检查", "推送通道绑定", "APP推送权限")

        // The labels come from the local name list; record names are taken from
        // PushTestManager.testNames instead.
        testViews.forEachIndexed { index, (icon, status, details) ->
            icon.setImageResource(android.R.drawable.presence_offline)
            icon.setColorFilter(ContextCompat.getColor(this, android.R.color.darker_gray))

            status.text = testNames[index]
            details.text = "等待中..."
            details.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))
        }
    }

    /**
     * 格式化当前时间
     */
    private fun formatCurrentTime(): String {
        val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * 更新测试项状态
     */
    private fun updateTestItemState(
        testIndex: Int, state: TestItemState,
        details: String = ""
    ) {
        val testViews = listOf(
            Triple(test1Icon, test1Status, test1Details),
            Triple(test2Icon, test2Status, test2Details),
            Triple(test3Icon, test3Status, test3Details),
            Triple(test4Icon, test4Status, test4Details)
        )

        // Any index past the fourth row is ignored and leaves the UI unchanged.
        if (testIndex >= testViews.size) return

        val (icon, _, detailsView) = testViews[testIndex]

        when (state) {
            TestItemState.WAITING -> {
                icon.setImageResource(android.R.drawable.presence_offline)
                icon.setColorFilter(ContextCompat.getColor(this, android.R.color.darker_gray))
                detailsView.text = "等待中..."
                detailsView.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))
            }
            TestItemState.RUNNING -> {
                icon.setImageResource(android.R.drawable.presence_busy)
                icon.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                detailsView.text = "正在检查..."
                detailsView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
            }
            TestItemState.SUCCESS -> {
                icon.setImageResource(android.R.drawable.presence_online)
                icon.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_green_dark))
                // An empty details string falls back to a generic normal label; FAILED does the
                // same with a generic error label.
                detailsView.text = details.ifEmpty { "正常" }
                detailsView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_dark))
            }
            TestItemState.FAILED -> {
                // FAILED reuses the online drawable, so only the red tint and text tell it apart
                // from SUCCESS.
                icon.setImageResource(android.R.drawable.presence_online)
                icon.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark))
                detailsView.text = details.ifEmpty { "异常" }
                detailsView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
            }
        }
    }

    /**
     * 显示设备选择器
     */
    private fun showDeviceChooser(devices: List<DeviceInfoBasic>) {
        // Each entry reads "deviceId | name", with a placeholder when the device has no name; the
        // position in this array is the index back into devices.
        val names = devices.map { "${it.deviceId} | ${it.deviceName ?: "未命名设备"}" }.toTypedArray()

        // The dialog cannot be dismissed without a pick, and the pick stores selectedDeviceId
        // before startTesting, which check 0 depends on.
        AlertDialog.Builder(this)
            .setTitle("选择测试设备")
            .setItems(names) { _, which ->
                selectedDeviceId = devices[which].deviceId
                deviceIdText.text = "当前设备: $selectedDeviceId"
                testManager.startTesting()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 推送测试管理器
     */
    private inner class PushTestManager {

        /**
         * Its size of four bounds runNextTest, and evaluateResults compares the success count
         * against it; the entries also name each record.
         */
        private val testNames = listOf("服务器推送开关", "历史消息检查", "推送通道绑定", "APP推送权限")
        /**
         * Advanced only by recordResult, so each check must end with exactly one recordResult call
         * or the sequence stops.
         */
        private var currentIndex = 0
        /**
         * Each async check captures this value; a reply whose captured value differs from the
         * current one belongs to a cancelled run and is ignored.
         */
        private var runId = 0

        /**
         * Bumping runId invalidates replies still in flight, and clearing the handler drops queued
         * result posts and the pending delayed runNextTest.
         */
        fun cancel() {
            runId++
            mainHandler.removeCallbacksAndMessages(null)
        }

        /**
         * runId is not changed here; only cancel invalidates older runs.
         */
        fun startTesting() {
            currentIndex = 0
            testRecords.clear()

            statusText.text = "正在测试推送通知功能..."
            runNextTest()
        }
        /**
         * Once the index passes the last check, the verdict is computed instead of dispatching
         * another check.
         */
        private fun runNextTest() {
            if (currentIndex >= testNames.size) {
                evaluateResults()
                return
            }

            updateTestItemState(currentIndex, 
                TestItemState.RUNNING)

            when (currentIndex) {
                0 -> checkServerPushSwitch()
                1 -> checkHistoryMessages()
                2 -> checkBindingStatus()
                3 -> checkNotificationPermission()
            }
        }

        // 1. 服务器推送开关检查
        private fun checkServerPushSwitch() {
            // selectedDeviceId is set by the chooser before startTesting runs; restartTests clears
            // it and cancels the earlier run, whose late replies are then ignored.
            val run = runId
            // The reply comes back through mainHandler, so the stale-run check and the UI update
            // both happen on the main thread.
            CloudMessage.queryPushingSwitch(selectedDeviceId!!) { resp ->
                mainHandler.post {
                    if (run != runId) return@post
                    // A failed query records a failure with a fixed detail text, while a success
                    // delegates pass or fail to buildPushConfigResult.
                    if (resp.success && resp.data != null) {
                        val configResult = buildPushConfigResult(resp.data!!)
                        recordResult(0, configResult.success, 
                            if (configResult.success) "" else configResult.errorMessage, 
                            configResult.details)
                    } else {
                        recordResult(0, false, "query failed: ${resp.message}", "查询失败")
                    }
                }
            }
        }

        /**
         * Passing needs the master switch on, at least one category switch on, and no all-day
         * quiet period; null flags count as off. Example: master on, switches A off and B on,
         * quiet period enabled from 00:00 to 23:59 gives a failure whose only reason is the
         * all-day quiet time.
         */
        private fun buildPushConfigResult(config: RemotePushConfigure): PushConfigResult {
            val totalEnabled = config.enable ?: false
            val subSwitches = config.switcher.orEmpty()
            val hasEnabledSubSwitch = subSwitches.any { it.enable == true }
            val undisturbed = config.undisturbed
            val undisturbedEnabled = undisturbed?.enable == true
            // Only the exact pairs 00:00 to 23:59 and 0:00 to 24:00 count as all day; any other
            // pair, such as 00:00 to 24:00, counts as a partial quiet period.
            val noDisturbAllDay = if (undisturbed != null && undisturbedEnabled) {
                val start = undisturbed.start.orEmpty()
                val end = undisturbed.end.orEmpty()
                (start == "00:00" && end == "23:59") || (start == "0:00" && end == "24:00")
            } else false

            val success = totalEnabled && hasEnabledSubSwitch && !noDisturbAllDay

            val totalLine = "总开关: ${if (totalEnabled) "开启" else "关闭"}"
            // An empty switch list prints a no-config line; otherwise each switch gets its own
            // indented line with its name or a placeholder.
            val switchesLine = if (subSwitches.isEmpty())
                "事件类型推送开关: 无配置"
            else
                "事件类型推送开关:\n" + subSwitches.joinToString("\n") { sub ->
                    val name = sub.categoryName?.takeIf { it.isNotEmpty() } ?: "未知开关"
                    val state = if (sub.enable == true) "开启" else "关闭"
                    " |__ $name: $state"
                }
            val undisturbedLine = if (undisturbedEnabled) {
                "勿扰设置: ${undisturbed?.start}-${undisturbed?.end}"
            } else {
                "勿扰设置: 未启用"
            }
            val details = "$totalLine\n$switchesLine\n$undisturbedLine"

            // All failing reasons are joined with ", ", so a closed master switch with no enabled
            // categories yields two reasons in one message.
            val reasons = mutableListOf<String>()
            if (!totalEnabled) reasons += "总开关已关闭"
            if (!hasEnabledSubSwitch) reasons += "所有子开关都已关闭"
            if (noDisturbAllDay) reasons += "勿扰时间覆盖全天"
            val errorMessage = if (reasons.isNotEmpty()) reasons.joinToString(", ") else ""

            return PushConfigResult(success, errorMessage, details)
        }

        // 2. 历史消息检查
        private fun checkHistoryMessages() {
            // Today and yesterday are formatted in the default locale, with yesterday taken as
            // exactly 86,400,000 ms (24 hours) before now.
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val now = System.currentTimeMillis()
            val today = dateFormat.format(Date(now))
            val yesterday = dateFormat.format(Date(now - 86400000))

            val dates = listOf("今天" to today, "昨天" to yesterday)
            val messageResults = mutableMapOf<String, Boolean>() // 按日期名称保存结果
            // Both replies are posted to the main thread, so this counter is only changed there
            // and the two increments cannot overlap.
            var completedQueries = 0
            val totalQueries = dates.size
            val run = runId

            // The check result is recorded only when the second reply arrives, so recordResult
            // runs once for this check.
            fun checkCompletion() {
                if (completedQueries == totalQueries) {
                    // 所有查询完成，判断结果
                    val result = buildMessageResult(messageResults, dates)
                    recordResult(1, result.success, 
                        if (result.success) "" else result.errorMessage, 
                        result.details)
                }
            }

            // Both queries are sent at once, and their replies may arrive in either order; results
            // are keyed by the day label.
            dates.forEach { (dateName, date) ->
                CloudMessage.queryMessageByDate(
                    selectedDeviceId!!, date
                ) { resp ->
                    mainHandler.post {
                        if (run != runId) return@post
                        if (resp.success && resp.data != null) {
                            // A day counts as having messages only if the list is non-empty; a
                            // failed query counts as no messages.
                            messageResults[dateName] = !resp.data!!.messages.isNullOrEmpty()
                        } else {
                            messageResults[dateName] = false
                        }

                        completedQueries++
                        checkCompletion()
                    }
                }
            }
        }

        /**
         * Passes when at least one day had messages. Example: today false and yesterday true gives
         * success, with details listing today as no messages and yesterday as having messages.
         */
        private fun buildMessageResult(results: Map<String, Boolean>, dates: List<Pair<String, String>>): PushConfigResult {
            val resultsText = dates.joinToString("\n") { (name, _) ->
                val hasMessage = results[name] ?: false
                "$name: ${if (hasMessage) "有消息" else "无消息"}"
            }

            val success = results.values.any { it }
            val errorMessage = if (!success) "过去2天都无消息记录" else ""

            return PushConfigResult(success, errorMessage, resultsText)
        }

        // 3. 推送通道绑定检查
        private fun checkBindingStatus() {
            // Runs synchronously from the stored binding properties; passing needs the success
            // flag plus a non-empty channel and push ID, and any thrown exception becomes a
            // failure.
            try {
                val success = MessagePush.bindingSuccess
                val channel = MessagePush.bindingChannel
                val pushId = MessagePush.bindingId
                val error = MessagePush.bindingError
                if (success && channel.isNotEmpty() && pushId.isNotEmpty()) {
                    recordResult(2, true, "", "推送通道: $channel\nPushID: $pushId")
                } else {
                    // The stored binding error is shown when present, otherwise a generic
                    // not-bound message; the same text fills both the error and the details.
                    val errorMsg = if (error.isNotEmpty()) error else "未完成推送绑定或绑定失败"
                    recordResult(2, false, errorMsg, errorMsg)
                }
            } catch (e: Exception) {
                val errorMsg = "exception: ${e.message}"
                recordResult(2, false, errorMsg, errorMsg)
            }
        }

        // 4. 手机APP推送权限检查
        private fun checkNotificationPermission() {
            try {
                // Checks the app-level notification setting, which the user can switch off
                // regardless of server-side state.
                val notificationManager = NotificationManagerCompat.from(this@PushNotificationTestActivity)
                val hasPermission = notificationManager.areNotificationsEnabled()

                recordResult(3, hasPermission,
                    if (hasPermission) "" else "notification permission disabled",
                    if (hasPermission) "权限已开启" else "权限未开启")
            } catch (e: Exception) {
                recordResult(3, false, "exception: ${e.message}", "权限检查异常")
            }
        }

        // 记录测试结果并继续
        private fun recordResult(testIndex: Int, success: Boolean, errorMessage: String = "", details: String = "") {
            // testIndex must be 0 to 3, because it indexes both testNames and the UI rows.
            val record = PushTestRecord(
                testIndex,
                testNames[testIndex],
                success,
                errorMessage,
                details
            )
            // Records are appended in check order, since the checks run one after another.
            testRecords.add(record)

            // 更新UI显示，details作为状态显示
            updateTestItemState(
                testIndex, if (success) TestItemState.SUCCESS else TestItemState.FAILED,
                details
            )

            // The index moves on before the next step is scheduled; the step waits RESULT_DELAY_MS
            // (800 ms) on mainHandler so cancel can remove it.
            currentIndex++

            // 短暂延迟后继续下一项
            mainHandler.postDelayed({
                runNextTest()
            }, RESULT_DELAY_MS)
        }

        // 最终评估
        private fun evaluateResults() {
            // All four records must succeed; for example three passes and one failure turn the
            // header red and show the problem text.
            val successCount = testRecords.count { it.success }
            val overallSuccess = successCount == testNames.size

            statusText.text = if (overallSuccess) "推送通知功能正常" else "推送通知存在问题"
            headerContainer.setBackgroundColor(
                if (overallSuccess) ContextCompat.getColor(this@PushNotificationTestActivity, android.R.color.holo_green_light)
                else ContextCompat.getColor(this@PushNotificationTestActivity, android.R.color.holo_red_dark)
            )
        }
    }

    companion object {
        private const val TAG = "PushNotificationTest_"
        /**
         * Pause between one check finishing and the next one starting.
         */
        private const val RESULT_DELAY_MS = 800L
        private const val PAGE_LIMIT = 100
    }
}
