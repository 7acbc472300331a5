/*
 * Builds a debugging panel that is laid over an activity's window and opened by a click or long
 * click on an entry view. The panel writes its switches and buttons straight into global
 * configuration objects: decoder, audio, video buffering mode and threshold. It also launches
 * other screens, uploads or pulls logs, and starts or stops a media capture that shows a blinking
 * stop button and a one-second timer. A console lists Statistics records newest first, filtered by
 * two focus flags and by deviceId, and is kept current by a listener registered only while the
 * console is shown. An optional message bubble can stand in for the console when it is hidden.
 */
package com.brirolin.core.trouble.shooting.entry

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.brirolin.base.toolkit.ClipboardUtils
import com.brirolin.base.toolkit.KitVersions
import com.brirolin.base.toolkit.asTimeMsWithoutDate
import com.brirolin.base.toolkit.asTimeWithoutDate
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.buffering.BufferMode
import com.brirolin.core.buffering.VideoBufferingConfigure
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity
import com.brirolin.core.trouble.shooting.logging.DeviceLogs
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode
import com.brirolin.iot.core.data.statistics.StatisticEvents
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AudioDecoder
import com.tg.data.media.AudioRecorder
import com.tg.data.media.MediaDecoderConfig

/**
 * Instances come only from attach. Every view is inflated, bound and wired while rootView is
 * initialized inside the constructor, so the activity must be usable for view inflation at that
 * point.
 */
class DebuggingAssistant private constructor(
    private val activity: Activity,
    clickEntry: View,
    singleClick: Boolean,
    private val observerMessage: Boolean = false,
    private val messagePositionAnchor: View? = null
) {

    /**
     * Each row starts with the text that ArrayAdapter binds, then this class overrides that text
     * and its color. With fixedTextColor on, rows are shown unchanged and no color is set.
     * Otherwise a row containing any of the listed status phrases loses its "[NOTICE] " prefix and
     * turns orange. Every other row loses "[INFO] " and turns white. A row with the server-log
     * phrase is recolored cyan last.
     */
    class ColorAlternatingArrayAdapter(
        context: Context,
        resource: Int,
        private val textViewResourceId: Int,
        private val items: List<String>,
        private val fixedTextColor: Boolean = false
    ) : ArrayAdapter<String>(context, resource, textViewResourceId, items) {

        /**
         * Orange used for rows that match the status-phrase list.
         */
        private val noticeTextColor: Int
        /**
         * Cyan used for server-log rows; it overrides the notice or white color because that check
         * runs afterwards.
         */
        private val serverLogColor: Int

        init {
            Color.parseColor("#02EA0D")
            noticeTextColor = Color.parseColor("#F9A825")
            Color.parseColor("#DAD5CE")
            serverLogColor = Color.parseColor("#00DDF1")
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // super.getView reuses convertView when one is given, so the TextView may still carry
            // the color of the row it showed before.
            val view = super.getView(position, convertView, parent)
            val textView = view.findViewById<TextView>(textViewResourceId)

            if (fixedTextColor) {
                val content = items[position]
                textView.text = content
            } else {
                // The phrases are matched against the raw item, before any prefix is stripped, so
                // a match anywhere in the line counts.
                if (items[position].contains("连接状态更新")
                    || items[position].contains("远程唤醒成功")
                    || items[position].contains("远程唤醒超时")
                    || items[position].contains("连接成功建立")
                    || items[position].contains("收到首帧视频")
                    || items[position].contains("发生视频缓冲")
                    || items[position].contains("启动实时传输")
                    || items[position].contains("首帧画面出现")
                    || items[position].contains("查询连接信息")
                ) {
                    // replace removes every occurrence of the prefix, not only a leading one.
                    textView.text = items[position].replace("[NOTICE] ","")
                    textView.setTextColor(noticeTextColor)
                } else {

                    textView.text = items[position].replace("[INFO] ","")
                    // White is set on purpose rather than left as the default, because a recycled
                    // row could still hold the orange or cyan color of an earlier item.
                    textView.setTextColor(Color.WHITE)
                }

                // This check runs after the branch above, so a line that matches both a status
                // phrase and the server-log phrase ends up cyan.
                if (items[position].contains("服务端日志")) {
                    textView.setTextColor(serverLogColor)
                }
            }

            return view
        }
    }

    companion object {

        const val TAG = "DebuggingAssistant_"

        /**
         * enableBubble becomes observerMessage and anchorView becomes messagePositionAnchor. The
         * panel is added to the window on the first show, or right after construction when the
         * bubble is enabled.
         */
        @JvmStatic
        fun attach(
            activity: Activity,
            clickEntry: View,
            singleClickMode: Boolean = false,
            enableBubble: Boolean = false,
            anchorView: View? = null
        ): DebuggingAssistant {
            return DebuggingAssistant(
                activity,
                clickEntry,
                singleClickMode,
                observerMessage = enableBubble,
                messagePositionAnchor = anchorView
            )
        }

        /**
         * The target screen is named only by a class-name string, so this module holds no
         * compile-time reference to it. If the class is absent, startActivity throws. The
         * Throwable is caught and a dialog is shown that the user must close with its button.
         */
        @JvmStatic
        fun launchPushDiagnosis(activity: Activity) {
            TGLog.i(TAG, "[launchPushDiagnosis] ")
            try {
                val intent = Intent()
                intent.setClassName(
                    activity,
                    "com.brirolin.core.auto.test.PushNotificationTestActivity"
                )
                activity.startActivity(intent)
            } catch (e: Throwable) {
                TGLog.e(TAG, "[launchPushDiagnosis] failed to start PushNotificationTestActivity: ${e.message}")
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("错误")
                builder.setMessage("无法启动推送诊断功能，请确认相关模块已正确集成")
                builder.setCancelable(false)
                builder.setPositiveButton("确定", ::onDialogConfirm)
                builder.create().show()
            }
        }

        /**
         * No-op handler for the confirm button; AlertDialog closes itself when a dialog button is
         * pressed.
         */
        @JvmStatic
        private fun onDialogConfirm(di: DialogInterface, i: Int) {
        }
    }

    /**
     * Installed as Statistics.onUpdated only while the console is shown. It is cleared when the
     * console is hidden or closed and when rootView leaves the window.
     */
    private val statisticsListener = DebuggingAssistantRefresher(this)

    /**
     * When empty, the console shows records from every device with second-precision times. When
     * set, it shows only records for this id or records with no id, with millisecond times. It is
     * read on each rebuild and whenever the device-id label is refreshed.
     */
    var deviceId = ""

    /**
     * The same list instance is handed to consoleAdapter and cleared and refilled in place, so the
     * adapter always sees the current rows. It must be declared above rootView, because the
     * rootView initializer builds the adapter around it and Kotlin runs initializers in
     * declaration order.
     */
    private val consoleList = ArrayList<String>()

    /**
     * The initializer inflates the layout, assigns most lateinit view fields, wires every listener
     * and seeds the checkboxes from current global config. Properties with initializers below this
     * one are not yet set while it runs, so it may only register callbacks that use them later.
     */
    private val rootView: AttachObservableFrameLayout = run {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.view_debugging_assistant, null) as AttachObservableFrameLayout
        val loggingUpload = view.findViewById<View>(R.id.logging_upload)
        val pushDiagnosis = view.findViewById<View>(R.id.push_diagnosis)
        val title = view.findViewById<View>(R.id.title)
        val qrCode = view.findViewById<View>(R.id.debugging_qrcode)
        val mediaCapture = view.findViewById<TextView>(R.id.media_capture)
        val onAutoTest = view.findViewById<TextView>(R.id.auto_test)
        deviceIdLabel = view.findViewById(R.id.device_id_label)
        captureDurationLabel = view.findViewById(R.id.capture_duration)
        val version = view.findViewById<TextView>(R.id.version)
        stopCaptureView = view.findViewById<View>(R.id.stop_capture_media)
        val copyToken = view.findViewById<View>(R.id.copy_token)
        stopCaptureBackground = view.findViewById<View>(R.id.stop_capture_media_bg)
        stopCaptureTips = view.findViewById<View>(R.id.stop_capture_media_tips)

        softDecoderCheckBox = view.findViewById(R.id.force_software_decoding_check_box)
        audioNoiseReductionCheckBox = view.findViewById(R.id.audio_noise_reduction_check_box)
        offOnStartCheckBox = view.findViewById(R.id.buffer_off_on_start)
        forceAecCheckBox = view.findViewById(R.id.force_aec_check_box)

        consoleEventIcon = view.findViewById(R.id.console_event)
        videoBufferingCheckBox = view.findViewById(R.id.video_buffering_check_box)
        videoBufferingAdaptiveCheckBox =
            view.findViewById(R.id.video_buffering_adaptive_check_box)
        consoleListView = view.findViewById(R.id.console_list_view)
        consoleFocusViewIcon = view.findViewById(R.id.console_focus_view_icon)
        val consoleFocusView = view.findViewById<View>(R.id.console_focus_view)
        consoleStatsViewIcon = view.findViewById(R.id.console_stats_view_icon)
        val consoleStatsView = view.findViewById<View>(R.id.console_stats_view)
        consoleScrollToEndIcon = view.findViewById(R.id.console_scroll_to_end)
        val consoleScrollToEndView = view.findViewById<View>(R.id.console_scroll_to_end_view)
        val consoleWindowPositionView = view.findViewById<View>(R.id.window_position_view)
        val consoleCloseView = view.findViewById<View>(R.id.console_close_view)
        val consoleWindowPosition = view.findViewById<ImageView>(R.id.window_position)
        val consoleClose = view.findViewById<ImageView>(R.id.console_close)

        val increaseBufferingThreshold =
            view.findViewById<ImageView>(R.id.increase_buffering_threshold)
        val decreaseBufferingThreshold =
            view.findViewById<ImageView>(R.id.decrease_buffering_threshold)
        videoBufferingThreshold = view.findViewById(R.id.video_buffering_threshold)
        bufferThresholdView = view.findViewById(R.id.buffering_threshold_view)
        fixedAdjustView = view.findViewById(R.id.fixed_threshold_adjust_view)
        containerView = view.findViewById(R.id.container)
        consoleView = view.findViewById(R.id.console_view)
        messageBubble = view.findViewById(R.id.message_bubble)

        TGLog.i(TAG, "[init] ")

        // singleClick picks whether the entry view opens the panel on a tap or on a long press.
        if (singleClick) {
            clickEntry.setOnClickListener(::onEntryClick)
        } else {
            clickEntry.setOnLongClickListener(::onEntryLongClick)
        }

        // On detach the global statistics callback is dropped, so Statistics stops calling into a
        // panel that is no longer shown.
        view.setAttachmentListener(::onAttachChanged)
        containerView.setOnClickListener(::onHideClick)
        stopCaptureView.setOnClickListener(::onStopCaptureClick)
        qrCode.setOnClickListener(::onQrCodeClick)
        loggingUpload.setOnClickListener(::onLoggingUploadClick)
        pushDiagnosis.setOnClickListener(::onPushDiagnosisClick)
        mediaCapture.setOnClickListener(::onMediaCaptureClick)
        onAutoTest.setOnClickListener(::onAutoTestClick)
        // Each box is set before its listener is attached, so seeding the state does not fire the
        // change handlers or their toasts.
        softDecoderCheckBox.setChecked(MediaDecoderConfig.getInstance().isUseSoftDecoder)
        softDecoderCheckBox.setOnCheckedChangeListener(::onSoftDecoderChanged)
        version.text = KitVersions.detail()
        audioNoiseReductionCheckBox.setChecked(AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT)
        audioNoiseReductionCheckBox.setOnCheckedChangeListener(::onAudioNoiseReductionChanged)
        forceAecCheckBox.setChecked(AudioRecorder.FORCE_MODE_IN_COMMUNICATION)
        forceAecCheckBox.setOnCheckedChangeListener(::onForceAecChanged)

        // Checked only for a positive threshold; zero or a negative value shows as off.
        offOnStartCheckBox.setChecked(VideoBufferingConfigure.offOnStartThreshold > 0)
        offOnStartCheckBox.setOnCheckedChangeListener(::onOffOnStartChanged)

        consoleFocusView.setOnClickListener(::onPlayFocusClick)
        consoleStatsView.setOnClickListener(::onStatsFocusClick)

        // A long press on the play-focus control copies the whole console instead of toggling the
        // filter.
        consoleFocusView.setOnLongClickListener(::onConsoleLongClick)

        consoleWindowPositionView.setOnClickListener(::onWindowPositionClick)
        consoleEventIcon.setOnClickListener(::onConsoleEventClick)

        consoleScrollToEndView.setOnClickListener(::onScrollToEndClick)
        consoleCloseView.setOnClickListener(::onConsoleCloseClick)
        increaseBufferingThreshold.setOnClickListener(::onIncreaseThresholdClick)
        decreaseBufferingThreshold.setOnClickListener(::onDecreaseThresholdClick)
        copyToken.setOnClickListener(::onCopyTokenClick)
        view.findViewById<View>(R.id.http_logging).setOnClickListener(::onHttpLogClick)
        view.findViewById<View>(R.id.device_logging).setOnClickListener(::onDeviceLogsClick)

        // Built with fixedTextColor false, so console rows get the phrase-based coloring.
        consoleAdapter = ColorAlternatingArrayAdapter(
            activity,
            R.layout.view_assistant_console_item,
            R.id.text_view_item,
            consoleList
        )
        consoleListView.adapter = consoleAdapter

        // The bubble starts visible and auto-updating only in bubble mode. attachToWindow is
        // posted through clickEntry, so it runs on a later main-loop turn after the constructor
        // has returned; if clickEntry is not yet attached, the post waits until it is.
        if (observerMessage) {
            messageBubble.visibility = View.VISIBLE
            messageBubble.autoUpdateEnabled = true
            messageBubble.setOnClickListener(::onMessageBubbleClick)
            clickEntry.post {
                attachToWindow()
            }
        }
        view
    }

    /**
     * When true, the console keeps only records whose originId is in StatisticEvents.playKeyEvents
     * and trims rows older than the latest connection start.
     */
    private var playFocus = false
    /**
     * When true, the console keeps only records whose originId is in
     * StatisticEvents.statsKeyEvents. If both flags are on, a record must be in both sets.
     */
    private var statsFocus = false

    /**
     * Main-looper handler that drives the capture timer. Capture start and stop call
     * removeCallbacksAndMessages(null), which clears everything posted through it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Red 255 at alpha 0. The blink animates from this to opaque Color.RED, so ArgbEvaluator
     * changes only the alpha and the button fades rather than passing through black.
     */
    private val transparentColor: Int = Color.argb(0, Color.red(Color.RED), 0, 0)

    private var autoScrollToEnd = false


    /**
     * When true, the console is pinned to the top below the status bar; when false, to the bottom
     * with no margin.
     */
    private var windowMoveUp = false


    /**
     * Tracks the console toggle and decides which icon is shown. onConsoleEventClick flips it and
     * onConsoleCloseClick resets it.
     */
    private var consoleShown = false

    /**
     * One dialog is shared by log upload and capture export. Each new dialog dismisses the
     * previous one first, and the result callbacks dismiss whichever dialog is current.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Non-null only while the stop button is blinking. Every path that restarts or stops the blink
     * cancels the old animator first, so at most one runs.
     */
    private var blinkAnimator: ObjectAnimator? = null

    private lateinit var containerView: View
    private lateinit var stopCaptureView: View
    private lateinit var stopCaptureBackground: View
    private lateinit var stopCaptureTips: View
    private lateinit var softDecoderCheckBox: CheckBox
    private lateinit var audioNoiseReductionCheckBox: CheckBox


    private lateinit var offOnStartCheckBox: CheckBox

    private lateinit var forceAecCheckBox: CheckBox

    private lateinit var consoleView: View

    private lateinit var consoleEventIcon: ImageView

    private lateinit var deviceIdLabel: TextView
    private lateinit var captureDurationLabel: TextView

    private lateinit var videoBufferingCheckBox: CheckBox

    private lateinit var videoBufferingAdaptiveCheckBox: CheckBox


    /**
     * Set when a capture starts; the timer measures elapsed time from it.
     */
    private var captureStartTime = 0L
    /**
     * Ticks once per second while capturing. Past 360000 ms it calls onMediaCapture, which stops
     * the capture because it is still running, and returns without rescheduling. Otherwise it
     * shows the elapsed time, for example 125000 ms becomes 125 s and "02:05".
     */
    private val captureDurationRunnable = object : Runnable {
        override fun run() {
            val durationMillis = System.currentTimeMillis() - captureStartTime
            if (durationMillis > 6 * 60 * 1000) {
                Toast.makeText(this@DebuggingAssistant.activity, "采集时间超过6分钟，自动停止采集", Toast.LENGTH_SHORT).show()
                onMediaCapture()
                return
            }
            val durationSeconds = durationMillis / 1000
            captureDurationLabel.text = formatDurationToMinutesAndSeconds(durationSeconds)
            handler.postDelayed(this, 1000)
        }

    }

    /**
     * Negative input is clamped to 0. Minutes are not capped at 59, so 3725 s gives "62:05".
     */
    private fun formatDurationToMinutesAndSeconds(durationSeconds: Long): String {
        val seconds = if (durationSeconds < 0) 0L else durationSeconds
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    internal lateinit var consoleListView: ListView
    private lateinit var consoleFocusViewIcon: ImageView
    private lateinit var consoleStatsViewIcon: ImageView
    private lateinit var consoleScrollToEndIcon: ImageView
    private lateinit var consoleAdapter: ColorAlternatingArrayAdapter
    private lateinit var messageBubble: DraggableMessageBubble


    private lateinit var videoBufferingThreshold: TextView
    private lateinit var bufferThresholdView: View
    private lateinit var fixedAdjustView: View

    /**
     * Adaptive checkbox: checked selects AUTO, unchecked selects FIXED. show attaches it only
     * after a delay.
     */
    private val thresholdAdjustListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            VideoBufferingConfigure.mode = if (isChecked) BufferMode.AUTO else BufferMode.FIXED
            refreshVideoBufferingThreshold()
        }

    /**
     * Main buffering checkbox: checked always selects AUTO, never FIXED, and unchecked selects
     * OFF.
     */
    private val videoBufferingListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            VideoBufferingConfigure.mode = if (isChecked) BufferMode.AUTO else BufferMode.OFF
            refreshVideoBufferingThreshold()
        }

    /**
     * Turns export progress into UI. onStart opens a spinner dialog, onUpdate rewrites its message
     * with the percentage, and onFinish dismisses it and shows a result alert.
     */
    private val mediaCaptureExporter = MediaCaptureExporter(activity).apply {
        progressListener = object : MediaCaptureExporter.ProgressListener {
            override fun onStart() {
                showProgressDialog("正在导出...")
            }

            override fun onUpdate(progress: Int, message: String) {
                // The dialog is indeterminate, so the progress appears only in the message text.
                progressDialog?.setMessage("正在导出：${progress}%")
            }

            override fun onFinish(success: Boolean, message: String) {
                progressDialog?.dismiss()
                if (success) {
                    showAlert(
                        title = "采集结束",
                        message = "\n成功\n\n${message} \n\n截图此页面，发给开发人员"
                    )
                } else {
                    showAlert(
                        title = "采集结束",
                        message = "\n失败 \n\n $message"
                    )
                }
            }
        }
    }

    /**
     * Opens the QR-code debugging view and closes the panel.
     */
    private fun onQrCodeClick(view: View) {

        TGLog.i(TAG, "[onDebuggingQrCode] ")

        DebuggingQrcode.create(activity)
        hidePanel()
    }

    /**
     * Starts the upload; uploadLogs shows the progress dialog and hides the panel.
     */
    private fun onLoggingUploadClick(view: View) {
        uploadLogs()
    }

    /**
     * The panel is hidden even when the launch fails and the error dialog is shown instead.
     */
    private fun onPushDiagnosisClick(view: View) {
        launchPushDiagnosis(activity)
        hidePanel()
    }

    private fun onMediaCaptureClick(view: View) {
        onMediaCapture()
    }

    /**
     * Same string-named launch as push diagnosis. Here the panel is hidden only when startActivity
     * succeeds; on failure it stays open behind the error alert.
     */
    private fun onAutoTestClick(view: View) {
        TGLog.i(TAG, "[onAutoTest] ")
        try {
            val intent = Intent()
            intent.setClassName(
                activity,
                "com.brirolin.core.auto.test.AutoTestActivity"
            )
            activity.startActivity(intent)

            hidePanel()
        } catch (e: Throwable) {
            TGLog.e(TAG, "[onAutoTest] failed to start AutoTestActivity: ${e.message}")

            showAlert(
                title = "错误",
                message = "无法启动出图测试功能，请确认相关模块已正确集成"
            )
        }
    }

    /**
     * The HTTP log list is a class in this module, so it is launched directly.
     */
    private fun onHttpLogClick(view: View) {
        val intent = Intent(activity, DebuggingHttpListActivity::class.java)
        activity.startActivity(intent)

        hidePanel()
    }

    /**
     * The result comes back asynchronously through onDeviceLogsResult.
     */
    private fun onDeviceLogsClick(view: View) {
        DeviceLogs.getLogs(::onDeviceLogsResult)
    }

    /**
     * Only failures are written to the log, with their code and message.
     */
    private fun onDeviceLogsResult(ret: Ret) {
        if (ret.success) {
            T.show("拉取日志成功，请及时上报")
        } else {
            TGLog.i(TAG, "[DeviceLogs] 代码：${ret.code} 错误：${ret.message}")
            T.show("拉取日志失败，代码：${ret.code} 错误：${ret.message}")
        }
    }

    /**
     * The full-screen container acts as a backdrop; tapping it closes the panel but leaves the
     * console as it is.
     */
    private fun onHideClick(view: View) {
        hidePanel()
    }

    private fun onStopCaptureClick(view: View) {
        onMediaCapture()
    }

    /**
     * Used in single-click mode.
     */
    private fun onEntryClick(view: View) {
        show()
    }

    /**
     * Returning true consumes the long press so no click follows it.
     */
    private fun onEntryLongClick(view: View): Boolean {
        show()
        return true
    }


    /**
     * Toggles the play filter, swaps the icon and rebuilds the console from Statistics.records.
     */
    private fun onPlayFocusClick(view: View) {
        playFocus = !playFocus
        if (playFocus) {
            consoleFocusViewIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistant_icon_focus_on_play_actived
                )
            )
        } else {
            consoleFocusViewIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistant_icon_focus_on_play_disabled
                )
            )
        }
        refreshConsoleLog()
    }

    /**
     * Same as the play filter but for stats events; it uses the same pair of drawables.
     */
    private fun onStatsFocusClick(view: View) {
        statsFocus = !statsFocus
        if (statsFocus) {
            consoleStatsViewIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistant_icon_focus_on_play_actived
                )
            )
        } else {
            consoleStatsViewIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistant_icon_focus_on_play_disabled
                )
            )
        }
        refreshConsoleLog()
    }

    /**
     * Only detach matters; reattaching does not restore the callback, which showConsole does.
     */
    private fun onAttachChanged(attached: Boolean) {
        TGLog.i(TAG, "[attach-event] $attached")
        if (!attached) {
            Statistics.onUpdated = null
        }
    }


    /**
     * The choice is stored in MediaDecoderConfig and applies from the next playback on.
     */
    private fun onSoftDecoderChanged(buttonView: CompoundButton, isChecked: Boolean) {
        MediaDecoderConfig.getInstance().setUseSoftDecoder(isChecked)
        T.show("下一次进入视频播放时才会生效")
    }

    /**
     * Writes the static flag directly, so the change applies at once.
     */
    private fun onAudioNoiseReductionChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT = isChecked
        T.show("已实时生效")
    }

    /**
     * Sets the static recorder flag and then closes the panel.
     */
    private fun onForceAecChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AudioRecorder.FORCE_MODE_IN_COMMUNICATION = isChecked
        hidePanel()
    }

    /**
     * Copies the console as it is currently filtered, newest first, one record per line with a
     * trailing newline. It returns true to consume the long press.
     */
    private fun onConsoleLongClick(view: View): Boolean {

        val sb = StringBuilder()
        for (item in consoleList) {
            sb.append(item)
            sb.append("\n")
        }
        ClipboardUtils.copyToClipboard(activity, sb.toString())

        T.show("已复制到剪贴板")
        return true
    }

    /**
     * Flips the console between the top and bottom of the screen.
     */
    private fun onWindowPositionClick(view: View) {
        windowMoveUp = !windowMoveUp
        updateWindowPosition()
    }


    /**
     * Showing registers the statistics listener, hides the bubble and closes the panel. Hiding
     * repeats onConsoleCloseClick's steps and also closes the panel.
     */
    private fun onConsoleEventClick(view: View) {
        consoleShown = !consoleShown
        if (consoleShown) {
            showConsole()
            consoleEventIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.baseline_event_note_24_activated
                )
            )
            hidePanel()
        } else {
            TGLog.i(TAG, "[hideConsole] ")
            consoleView.visibility = View.GONE
            Statistics.onUpdated = null
            if (observerMessage) {
                messageBubble.setAutoUpdateEnabled(true)
                messageBubble.visibility = View.VISIBLE
            }
            hidePanel()
            consoleEventIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.baseline_event_note_24
                )
            )
        }
    }

    /**
     * Flips auto-scroll and its icon. When it is turned on with rows present, it jumps once to the
     * last index, posted so it runs after any pending list layout.
     */
    private fun onScrollToEndClick(view: View) {
        autoScrollToEnd = !autoScrollToEnd
        if (autoScrollToEnd) {
            consoleScrollToEndIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistent_scroll_to_end_activated
                )
            )
        } else {
            consoleScrollToEndIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistent_scroll_to_end_disabled
                )
            )
        }
        if (autoScrollToEnd && consoleList.isNotEmpty()) {
            consoleListView.post {
                scrollToLastLogItem()
            }
        }
    }

    /**
     * Unlike the toggle, this close button leaves the panel's visibility unchanged.
     */
    private fun onConsoleCloseClick(view: View) {
        consoleShown = false
        consoleEventIcon.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.baseline_event_note_24
            )
        )

        TGLog.i(TAG, "[hideConsole] ")
        consoleView.visibility = View.GONE
        Statistics.onUpdated = null
        if (observerMessage) {
            messageBubble.setAutoUpdateEnabled(true)
            messageBubble.visibility = View.VISIBLE
        }

    }

    /**
     * No upper bound: each tap adds 100 ms, for example 500 becomes 600.
     */
    private fun onIncreaseThresholdClick(view: View) {
        VideoBufferingConfigure.threshold = VideoBufferingConfigure.threshold + 100
        videoBufferingThreshold.text = VideoBufferingConfigure.threshold.toString()
        T.show("调整为 ${VideoBufferingConfigure.threshold} 毫秒\n下一次进入视频播放时才会生效")
    }

    /**
     * Each tap subtracts 50 ms with a floor of 50: 80 becomes 30 and is then set back to 50.
     */
    private fun onDecreaseThresholdClick(view: View) {
        VideoBufferingConfigure.threshold = VideoBufferingConfigure.threshold - 50
        if (VideoBufferingConfigure.threshold <= 50) {
            VideoBufferingConfigure.threshold = 50
        }
        videoBufferingThreshold.text = VideoBufferingConfigure.threshold.toString()
        T.show("调整为 ${VideoBufferingConfigure.threshold} 毫秒\n下一次进入视频播放时才会生效")
    }

    /**
     * Copies the token from HttpConfigurations to the clipboard.
     */
    private fun onCopyTokenClick(view: View) {
        ClipboardUtils.copyToClipboard(activity,HttpConfigurations.getInstance().userToken)
        T.show("已复制到剪贴板")
    }

    private fun onMessageBubbleClick(view: View) {
        showConsole()
    }

    /**
     * Installed on the device-id label by refreshDeviceIdLabel, so it works only after the console
     * has been shown once.
     */
    private fun onCopyDeviceIdClick(view: View) {
        ClipboardUtils.copyToClipboard(activity,deviceId)
        Toast.makeText(this.activity, "已复制设备ID到剪贴板", Toast.LENGTH_SHORT).show()
    }


    /**
     * On success resp.data is shown as the log number; on failure the code and message are shown.
     */
    private fun onUploadResult(resp: Resp<String>) {
        progressDialog?.dismiss()
        if (resp.success) {
            showAlert(
                title = "上传日志",
                message = "成功！\n\n日志编号：${resp.data}\n\n截图此页面，发给开发人员"
            )
        } else {
            showAlert(
                title = "上传日志",
                message = "失败！\n\n${resp.code}, ${resp.message}"
            )
        }
    }

    /**
     * Checked stores 2000 and unchecked stores -1. The message is chosen by re-reading the stored
     * value, so it reports what the config actually holds.
     */
    private fun onOffOnStartChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val threshold = if (isChecked) 2000L else -1L
        VideoBufferingConfigure.offOnStartThreshold = threshold
        if(VideoBufferingConfigure.offOnStartThreshold > 0){

            T.show("阈值调整为${VideoBufferingConfigure.offOnStartThreshold}毫秒\n下一次进入视频播放时才会生效")
        }else{
            T.show("出图后再缓冲的功能已经关闭！\n" +
                    "下一次进入视频播放时才会生效")
        }

    }


    /**
     * Toggles capture. hidePanel runs while mediaCapturing still holds the old state, so the
     * branch below overrides what it did with the stop views. Starting shows the stop button with
     * an endless 500 ms fade and schedules the first tick one second later. Stopping hides the
     * views, clears the timer, cancels the blink and resets the background.
     */
    private fun onMediaCapture() {
        TGLog.i(TAG, "[onMediaCapture] ")

        hidePanel()
        mediaCaptureExporter.startOrFinish()
        if (mediaCaptureExporter.mediaCapturing) {
            stopCaptureView.visibility = View.VISIBLE
            stopCaptureBackground.visibility = View.VISIBLE
            stopCaptureTips.visibility = View.VISIBLE
            blinkAnimator = ObjectAnimator.ofInt(
                stopCaptureView,
                "backgroundColor",
                transparentColor,
                Color.RED
            ).apply {
                duration = 500
                setEvaluator(ArgbEvaluator())
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
            // Clears any earlier timer before the new start time is taken, so only one tick chain
            // runs.
            handler.removeCallbacksAndMessages(null)
            captureStartTime = System.currentTimeMillis()
            handler.postDelayed(captureDurationRunnable, 1000L)
        } else {
            stopCaptureView.visibility = View.GONE
            stopCaptureBackground.visibility = View.GONE
            stopCaptureTips.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
            blinkAnimator?.cancel()
            stopCaptureView.setBackgroundColor(Color.TRANSPARENT)
            blinkAnimator = null
        }
    }

    /**
     * Adds the panel to the window if needed, shows it, and resyncs every control from global
     * config. The stop-capture views are hidden even during a capture; hidePanel brings them back.
     */
    fun show() {
        TGLog.i(TAG, "[show] ")
        attachToWindow()

        containerView.visibility = View.VISIBLE
        stopCaptureView.visibility = View.GONE
        stopCaptureBackground.visibility = View.GONE
        stopCaptureTips.visibility = View.GONE

        forceAecCheckBox.setChecked(AudioRecorder.FORCE_MODE_IN_COMMUNICATION)
        softDecoderCheckBox.setChecked(MediaDecoderConfig.getInstance().isUseSoftDecoder)
        audioNoiseReductionCheckBox.setChecked(AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT)

        // The buffering listeners are removed while the boxes are seeded. With mode FIXED,
        // checking the main box would otherwise fire videoBufferingListener and overwrite FIXED
        // with AUTO.
        videoBufferingCheckBox.setOnCheckedChangeListener(null)
        videoBufferingAdaptiveCheckBox.setOnCheckedChangeListener(null)

        videoBufferingCheckBox.setChecked(VideoBufferingConfigure.mode != BufferMode.OFF)
        videoBufferingAdaptiveCheckBox.setChecked(VideoBufferingConfigure.mode == BufferMode.AUTO)
        refreshVideoBufferingThreshold()

        blinkAnimator?.cancel()
        stopCaptureView.setBackgroundColor(Color.TRANSPARENT)
        blinkAnimator = null

        // The listeners are reattached 500 ms later.
        videoBufferingCheckBox.postDelayed({
            videoBufferingCheckBox.setOnCheckedChangeListener(videoBufferingListener)
            videoBufferingAdaptiveCheckBox.setOnCheckedChangeListener(thresholdAdjustListener)
        }, 500)
    }

    /**
     * The bubble methods below forward to messageBubble. It exists even without bubble mode, but
     * only bubble mode makes it visible.
     */
    fun setMessageDragEnabled(enabled: Boolean) {
        messageBubble.dragEnabled = enabled
    }

    fun setMessageAutoUpdateEnabled(enabled: Boolean) {
        messageBubble.autoUpdateEnabled = enabled
    }

    fun showErrorMessage(message: String) {
        messageBubble.showError(message)
    }

    fun showInfoMessage(message: String) {
        messageBubble.showInfo(message)
    }

    fun hideMessage() {
        messageBubble.hide()
    }

    /**
     * The null-parent check makes this safe to call again, because adding a view that already has
     * a parent throws. The decor view is cast to FrameLayout to host the full-screen overlay.
     */
    private fun attachToWindow() {
        if (rootView.parent == null) {
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (activity.window.decorView as FrameLayout).addView(rootView, layoutParams)
            stopCaptureView.visibility = View.GONE
            stopCaptureBackground.visibility = View.GONE
            stopCaptureTips.visibility = View.GONE
        }

        if (observerMessage && messagePositionAnchor != null) {
            // Posted so rootView has been laid out and its height is known before the bubble is
            // positioned.
            rootView.post {
                adjustMessageBubblePosition()
            }
        }
    }

    /**
     * Places the bubble's bottom edge 50 dp above the anchor's top. For example, with rootView
     * height 2000, anchor top 1500 and density 3, the distance is 500 and the bottom margin is 500
     * + 150 = 650 px. If rootView has not been laid out, its height is 0 and the margin comes out
     * negative.
     */
    private fun adjustMessageBubblePosition() {
        messagePositionAnchor?.let { anchor ->
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            val anchorTopInWindow = location[1]

            val displayMetrics = activity.resources.displayMetrics
            val windowHeight = rootView.height

            val distanceToWindowBottom = windowHeight - anchorTopInWindow

            val marginBottom = distanceToWindowBottom + (50 * displayMetrics.density).toInt()
            val layoutParams =
                messageBubble.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = marginBottom
            messageBubble.layoutParams = layoutParams

            TGLog.i(
                TAG,
                "[adjustMessageBubblePosition] anchorTopInWindow: $anchorTopInWindow, windowHeight: $windowHeight"
            )
            TGLog.i(
                TAG,
                "[adjustMessageBubblePosition] distanceToWindowBottom: $distanceToWindowBottom, marginBottom: $marginBottom"
            )
        }
    }

    /**
     * Closes the panel. If a capture is running, the stop button comes back with a fresh blink,
     * and the old animator is cancelled first. Otherwise the stop views are hidden and the blink
     * is cleared.
     */
    private fun hidePanel() {
        TGLog.i(TAG, "[hide] ")

        containerView.visibility = View.GONE
        if (mediaCaptureExporter.mediaCapturing) {
            blinkAnimator?.cancel()
            stopCaptureView.visibility = View.VISIBLE
            stopCaptureBackground.visibility = View.VISIBLE
            stopCaptureTips.visibility = View.VISIBLE
            blinkAnimator = ObjectAnimator.ofInt(
                stopCaptureView,
                "backgroundColor",
                transparentColor,
                Color.RED
            ).apply {
                duration = 500
                setEvaluator(ArgbEvaluator())
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        } else {
            stopCaptureView.visibility = View.GONE
            stopCaptureBackground.visibility = View.GONE
            stopCaptureTips.visibility = View.GONE
            blinkAnimator?.cancel()
            stopCaptureView.setBackgroundColor(Color.TRANSPARENT)
            blinkAnimator = null
        }

    }

    /**
     * The alert can only be closed with its confirm button.
     */
    private fun showAlert(title: String, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton("确定", ::onDialogConfirm)
        builder.create().show()
    }

    /**
     * Dismisses any previous dialog and replaces it with a non-cancelable indeterminate spinner.
     */
    private fun showProgressDialog(message: String) {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        progressDialog?.setMessage(message)
        progressDialog?.isIndeterminate = true
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    /**
     * The upload starts before its dialog is created. onUploadResult dismisses whatever
     * progressDialog refers to at the moment the result arrives.
     */
    private fun uploadLogs() {
        TGLog.i(TAG, "[onLoggingUpload] ")

        RuntimeLogging.upload(::onUploadResult)
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        progressDialog?.setMessage("上传中，请稍候...")
        progressDialog?.apply {
            isIndeterminate = true
            setCancelable(false)
            show()
        }

        hidePanel()
    }

    /**
     * Hides and freezes the bubble while the console is visible, rebuilds the rows and registers
     * statisticsListener so later updates refresh them. The label update is posted to the next
     * main-loop turn.
     */
    private fun showConsole() {
        TGLog.i(TAG, "[showConsole] ")

        consoleView.visibility = View.VISIBLE
        if (observerMessage) {
            messageBubble.setAutoUpdateEnabled(false)
            messageBubble.visibility = View.GONE
        }
        refreshConsoleLog()
        Statistics.onUpdated = statisticsListener

        updateWindowPosition()

        deviceIdLabel.post {
            refreshDeviceIdLabel()
        }
    }

    /**
     * Shows a placeholder when deviceId is empty and makes the label copy the id on tap.
     */
    private fun refreshDeviceIdLabel() {
        deviceIdLabel.text = if (TextUtils.isEmpty(deviceId)) "设备ID：未设置" else "设备ID：$deviceId"
        deviceIdLabel.setOnClickListener(::onCopyDeviceIdClick)
    }

    /**
     * Reads the platform dimen "status_bar_height"; if it is missing the height is 0. The top
     * margin applies only when the console is pinned to the top.
     */
    private fun updateWindowPosition() {
        val consoleLayoutParams =
            consoleView.layoutParams as FrameLayout.LayoutParams

        consoleLayoutParams.gravity = if (windowMoveUp) Gravity.TOP else Gravity.BOTTOM
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0

        consoleLayoutParams.topMargin = if (windowMoveUp) statusBarHeight else 0

        consoleView.layoutParams = consoleLayoutParams
    }

    /**
     * The threshold text updates at once; the visibility switch is posted to the UI thread.
     */
    private fun refreshVideoBufferingThreshold() {
        videoBufferingThreshold.text = VideoBufferingConfigure.threshold.toString()
        bufferThresholdView.post {
            updateBufferingModeViews()
        }
    }

    /**
     * Posts the rebuild through the list view, so consoleList is always changed and the adapter
     * notified on the UI thread.
     */
    internal fun refreshConsoleLog() {
        consoleListView.post {
            rebuildConsoleItems()
        }
    }

    // The newest records sit at the top of the list
    internal fun scrollToBottomIfEnabled() {
        if (!autoScrollToEnd) {
            return
        }
        consoleListView.post {
            scrollListToTop()
        }
    }

    /**
     * Index 0 holds the newest record.
     */
    private fun scrollListToTop() {
        consoleListView.setSelection(0)
    }

    /**
     * Jumps to the oldest row in the newest-first list.
     */
    private fun scrollToLastLogItem() {
        consoleListView.setSelection(consoleList.size - 1)
    }

    /**
     * Walks Statistics.records from the end to the start, so the newest entries come first, and
     * applies the focus and device filters. With playFocus on, it then trims the list after the
     * newest connection-start row. For example, with 10 rows and a match at index 3, rows 4 to 9
     * are removed. With no match, or a match on the last row, nothing is removed.
     */
    private fun rebuildConsoleItems() {
        consoleList.clear()
        // -1 means no connection-start row was found.
        var startRestartRemovalIndex = -1
        for (i in Statistics.records.size - 1 downTo 0) {
            val record = Statistics.records[i]

            if (playFocus) {
                if (!StatisticEvents.playKeyEvents.contains(record.originId)) {
                    continue
                }
            }

            if (statsFocus) {
                if (!StatisticEvents.statsKeyEvents.contains(record.originId)) {
                    continue
                }
            }

            // With a deviceId set, records that have no device id are still shown, because they
            // are not tied to any device.
            if (deviceId.isNotEmpty()) {
                if (record.deviceId == deviceId || TextUtils.isEmpty(record.deviceId)) {
                    val timeSecond = record.time.asTimeMsWithoutDate()
                    consoleList.add("[$timeSecond] ${record.content}")
                }
            } else {
                val timeSecond = record.time.asTimeWithoutDate()
                consoleList.add("[$timeSecond] ${record.content}")
            }
        }
        if (playFocus) {
            // Keep only the entries up to the latest connection start
            for (i in 0 until consoleList.size) {
                val item = consoleList[i]
                if (item.contains("开始连接设备")) {
                    startRestartRemovalIndex = i
                    break
                }
            }
            if (startRestartRemovalIndex >= 0 && startRestartRemovalIndex < consoleList.size - 1) {
                consoleList.subList(startRestartRemovalIndex + 1, consoleList.size).clear()
            }
        }
        // The adapter wraps consoleList, so one notify refreshes the whole view.
        consoleAdapter.notifyDataSetChanged()
    }

    /**
     * FIXED shows the threshold and its manual +/- controls, AUTO shows only the threshold, and
     * OFF or any other mode hides both.
     */
    private fun updateBufferingModeViews() {
        when (VideoBufferingConfigure.mode) {
            BufferMode.FIXED -> {
                fixedAdjustView.visibility = View.VISIBLE
                bufferThresholdView.visibility = View.VISIBLE
            }

            BufferMode.AUTO -> {
                fixedAdjustView.visibility = View.GONE
                bufferThresholdView.visibility = View.VISIBLE
            }

            else -> {
                fixedAdjustView.visibility = View.GONE
                bufferThresholdView.visibility = View.GONE
            }
        }
    }

}
