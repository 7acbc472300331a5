/*
 * Manages one device's connection by hiding two back ends behind a single API: a custom IoTDevice
 * when one is set, otherwise a camera obtained from CameraHub. connect() first gets device info
 * through a DeviceConfigure chosen by mode and lanReq, then builds or refreshes the camera,
 * registers a listener, and starts the connection. The camera reports states through
 * cameraListener, and handleCameraConnectStatusUpdate turns them into ConnectStatus values. Those
 * values drive retry, downgrade or password handling, and publishStatus delivers them to observers
 * on the main looper. The fields status, connectRequested, requirePasswordResend and the handlers
 * are state shared by these paths.
 */
package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper

import androidx.core.util.Consumer

import com.welveto.custom.base.UDPDevice
import com.brirolin.base.toolkit.address
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.connect.DeviceConfigure
import com.brirolin.core.device.facade.connect.InternetDeviceConfigure
import com.brirolin.core.device.facade.connect.LANAutoSearchDeviceConfigure
import com.brirolin.core.device.facade.connect.LANSpecifyDeviceConfigure
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.camera.Camera
import com.tg.app.camera.OnCustomExtendedDataCallback
import com.tg.appcommon.android.TGLog
import com.tg.data.media.OnICameraListener

/**
 * Each instance is bound to one deviceId. Its handlers use the main looper, so the posted work
 * below (observer changes, notifications, retries) runs on the main thread.
 */
class DeviceFacade(val deviceId: String) {

    companion object {
        const val logTag = "DeviceFacade_"

        /**
         * Delay before a failed connection re-queries device info and reconnects.
         */
        const val RECONNECT_DELAY_MS = 5000L

        /**
         * Delay before FAILED is published once the reconnect strategy allows no more attempts.
         */
        const val NOTIFY_FAILED_DELAY_MS = 1000L

        const val INVALID_STATE = -3

        @Deprecated("对接新通信底层后，不再使用旧数据结构")
        private fun deprecatedNoOp() {
        }
    }

    /**
     * This is lazy because internalInstruct is declared further down. A plain initializer here
     * would run before that field is assigned and would see null.
     */
    val instruct: DeviceInstruct by lazy { internalInstruct }

    /**
     * Created on first use and given this facade.
     */
    private val cruiseControl by lazy { com.brirolin.core.universal.instructions.PtzCallback(this) }

    /** Starts and stops the camera's cruise modes. */
    fun getPtzCallback() = cruiseControl

    /**
     * Holds the last status passed to publishStatus. connect() resets it to NONE directly, without
     * notifying anyone. The retry branch reads it to stop retrying after a device-initiated
     * disconnect.
     */
    var status = Status.NONE

    /**
     * Checked on each failure to decide between retrying and reporting FAILED. It is reset on a
     * successful connection and on device or remote session closes.
     */
    var reconnectStrategy: ReconnectStrategy = LimitReconnectStrategy()

    /**
     * Created once, in the first queryDeviceInfo2 call, and reused for every later query. Changing
     * mode or lanReq afterwards does not change its kind.
     */
    private var deviceConfigure: DeviceConfigure? = null

    /**
     * Null until the first successful query. While it is null, connect() queries instead of
     * connecting directly.
     */
    private var device: Device? = null

    /**
     * Receives results from deviceConfigure and sends them to onDeviceConfigured.
     */
    private val deviceConfiguredCallback = androidx.core.util.Consumer<Resp<Device>> {
        onDeviceConfigured(it)
    }

    /**
     * Selects the configurer type and whether CameraHub enables local AP connect. A successful LAN
     * query can rewrite it to LAN or LANRTC.
     */
    var mode = ConnectionMode.INTERNET

    /**
     * Guards status updates and posts to dispatchHandler. The observers set itself is changed only
     * inside main-thread posts.
     */
    private val lock = Object()

    /**
     * Set when a query starts, so that onDeviceConfigured can log how long the query took in
     * milliseconds.
     */
    private var queryStartTime = 0L

    /**
     * When this is non-null, customized() is true. connect, disconnect and connected then delegate
     * to it and skip the camera entirely.
     */
    var customizedIoTDevice: IoTDevice? = null

    /**
     * (可选)局域网模式所需的入参，局域网模式下会用到
     */
    var lanReq: LANReq? = null

    /**
     * 全局监听
     */
    private val connectStateListener = androidx.core.util.Consumer<ConnectStatus> { publishStatus(it) }

    /**
     * Its camera field follows registration: set in registerCameraListener and cleared in
     * unregisterCameraListener.
     */
    private val internalInstruct = InternalDeviceInstruct(this)

    /**
     * Holds only the delayed re-query for a retry. disconnect() and downgrade clear it.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * Kept separate from retryHandler so that clearing one pending action does not cancel the
     * other. It holds the delayed FAILED notice.
     */
    private val notifyHandler = Handler(Looper.getMainLooper())

    /**
     * 外部监听列表
     */
    private val observers = hashSetOf<androidx.core.util.Consumer<ConnectStatus>>()

    /**
     * Set when the camera reports a wrong password. The next configureCamera call on an existing
     * camera consumes it, resending the password once and then clearing the flag.
     */
    private var requirePasswordResend = false

    /**
     * Sends camera callbacks to this facade: IO control data goes to instructions, and state codes
     * go to the connection state machine.
     */
    private val cameraListener = object : OnICameraListener {
        override fun receiveIOCtrlData(channel: Int, data: ByteArray) {
            this@DeviceFacade.handleCameraIoCommand(channel, data)
        }

        override fun receiveUpdateConnectStates(state: Int) {
            this@DeviceFacade.handleCameraConnectStatusUpdate(state)
        }
    }

    /**
     * Every observer add, remove and notification is posted here. Because these posts run in
     * order, an observer added before a publishStatus call receives that status.
     */
    private val dispatchHandler = Handler(Looper.getMainLooper())

    /**
     * True after connect() and false after disconnect(). When it is false, failure states are
     * ignored and no retry is scheduled.
     */
    private var connectRequested = false

    @Deprecated("Use lanReqConsumer instead")
    var lanSpecifyDeviceConsumer: Consumer<Resp<UDPDevice>>? = null

    var lanReqConsumer: androidx.core.util.Consumer<Resp<LANReq>>? = null

    /**
     * Passed to the camera right after CameraHub creates it. Setting it later has no effect on a
     * camera that already exists.
     */
    var preConnect: Int = 0

    /**
     * 已废弃，只供底层旧结构对接使用
     */
    @Deprecated("对接新通信底层后，不再对外暴露！")
    var cameraDoNotUseMe: Camera? = null

    /**
     * Filled once in init and used as the prefix of every log line.
     */
    private var address = ""

    init {
        address = address(this)
        TGLog.i(logTag, "[$address][$deviceId][init]")
    }

    /**
     * 配置设备
     */
    private fun configureCamera() {

        // There are two paths. If a camera exists, only its password is refreshed and possibly
        // resent. Otherwise a camera is created from device, configured and registered.
        TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] ...")

        // 始终支持更新密码
        cameraDoNotUseMe?.checkPwd = device?.password ?: ""

        if (cameraDoNotUseMe != null) {
            TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] camera exist. ")
            TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] requirePasswordResent = $requirePasswordResend")
            if (requirePasswordResend) {
                cameraDoNotUseMe?.reSendPwd()
                requirePasswordResend = false
            }
            TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] update password")
            return
        }

        // This flag is set before getCamera so that CameraHub sees the LAN choice when it creates
        // the camera.
        CameraHub.getInstance().setEnableLocalApConnect(mode == ConnectionMode.LAN || mode == ConnectionMode.LANRTC)

        cameraDoNotUseMe = CameraHub.getInstance().getCamera(device)
        cameraDoNotUseMe?.setPreConnect(preConnect)

        if (mode == ConnectionMode.LANRTC) {
            TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] lanRtc mode, enableLanSearch = true")
            cameraDoNotUseMe?.enableLanSearch(device?.password ?: "12345")
        }
        // A null camera means CameraHub cannot build one from this device info. Observers get
        // TOKEN_UNAVAILABLE and no connection is started.
        if (cameraDoNotUseMe == null) {
            TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] camera is null, maybe not support this device ?")
            Statistics.create("client_device_connect", "查询连接信息")
                .deviceId(deviceId)
                .ext("无法基于 /v2/device/connection 的响应去建立连接")
                .enqueue()
            publishStatus(
                ConnectStatus(deviceId, Status.TOKEN_UNAVAILABLE, 0,
                    "Failed to create camera, please check device info !")
            )
            return
        } else {
            TGLog.i(logTag, "[$address][$deviceId][cameraConfigure] camera = $cameraDoNotUseMe")
        }

        // A listener that connect() tried to register earlier was skipped while the camera was
        // null, so it is registered here.
        registerCameraListener()
    }

    /**
     * 连接
     */
    fun connect() {
        // The custom device reports its states through connectStateListener, which means they pass
        // through publishStatus like camera states do.
        if (customized()) {
            customizedIoTDevice?.setOnConnectStateListener(connectStateListener)
            customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_CONNECT)
            return
        }

        TGLog.i(logTag, "[$address][$deviceId][connect] mode = $mode")

        CameraHub.getInstance().setEnableLocalApConnect(mode == ConnectionMode.LAN || mode == ConnectionMode.LANRTC)

        // Records the start time of this connect attempt under deviceId.
        Camera.connectStartTimeMap[deviceId] = System.currentTimeMillis()
        Statistics.create("client_device_connect", "开始连接设备").deviceId(deviceId).ext("=========================").enqueue()

        connectRequested = true
        // Clearing status makes sure a DISCONNECTED_BY_DEVICE left from an earlier session does
        // not block retries in this one.
        status = Status.NONE

        // Registers before connecting so the first state updates are not missed. If no camera
        // exists yet, this does nothing and configureCamera registers later.
        registerCameraListener()

        // With cached device info, the connection starts at once. Otherwise the query runs first
        // and onDeviceConfigured starts the connection.
        device?.also {
            // 已经存在 Device 信息，直接发起连接
            connectInternal()
        } ?: run {
            // 不存在 Device 信息，先查询
            queryDeviceInfo2()
        }

    }

    /**
     * 是否已连接上
     */
    fun connected(): Boolean {
        if (customized()) {
            // The non-null assertion relies on customized() having just confirmed that the field
            // is set.
            return customizedIoTDevice!!.connectState().status == Status.SUCCESS
        }
        return cameraDoNotUseMe?.isConnected?:false
    }

    /**
     * 是否自定义实现
     */
    fun customized(): Boolean {
        return customizedIoTDevice != null
    }

    /**
     * 发起断开连接
     */
    fun disconnect() {
        if (customized()) {
            customizedIoTDevice?.setOnConnectStateListener(null)
            customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_DISCONNECT)
            return
        }

        TGLog.i(logTag, "[$address][$deviceId][disconnect]")

        Statistics.create("client_device_connect", "触发断开连接").deviceId(deviceId).enqueue()
        connectRequested = false
        // Cancels a pending delayed re-query so the retry cannot reconnect after the caller
        // disconnected.
        retryHandler.removeCallbacksAndMessages(null)

        deviceConfigure?.cancel()

        unregisterCameraListener()

        cameraDoNotUseMe?.disconnect()

    }

    /**
     * 启用后强制使用 LAN 模式接入设备
     */
    @Deprecated("Specify \"mode\" and \"lanReq\" instead.")
    fun enableLanMode(enable: Boolean) {
        TGLog.i(logTag, "[enableLanMode] $enable")
        // Only switches to LAN. Passing false leaves mode as it was.
        if (enable) {
            mode = ConnectionMode.LAN
        }
    }

    /**
     * 注册底层回调
     */
    private fun registerCameraListener() {
        TGLog.i(logTag, "[$address][$deviceId][registerCameraListener] camera = $cameraDoNotUseMe")
        // Both the listener and internalInstruct.camera follow the current cameraDoNotUseMe. With
        // no camera, neither is touched.
        cameraDoNotUseMe?.also {
            it.registerICameraListener(cameraListener)
            internalInstruct.camera = it
        }
    }

    /**
     * 注销底层回调
     */
    private fun unregisterCameraListener() {
        TGLog.i(logTag, "[$address][$deviceId][unregisterCameraListener] camera = $cameraDoNotUseMe")
        cameraDoNotUseMe?.also {
            it.unregisterICameraListener(cameraListener)
            internalInstruct.camera = null
        }
    }

    /**
     * 监听连接相关状态
     *
     * @see ConnectStatus
     */
    fun observeConnectStatus(l: androidx.core.util.Consumer<ConnectStatus>) {
        // The lock only covers posting. The membership check and add run later on the main thread,
        // so a duplicate consumer is added only once.
        synchronized(lock) {
            dispatchHandler.post {
                if (!observers.contains(l)) {
                    TGLog.i(logTag, "[$address][$deviceId][observeConnectStatus] $l")
                    observers.add(l)
                }
            }
        }
    }

    /**
     * 设置自定义扩展命令监听器
     *
     * @param callback 扩展命令监听器
     */
    fun setOnCustomExtendedDataCallback(callback: OnCustomExtendedDataCallback) {
        // Prefers the registered camera and falls back to cameraDoNotUseMe. If both are null, the
        // callback is dropped.
        if (internalInstruct.camera != null) {
            internalInstruct.camera!!.setOnCustomExtendedDataCallback(callback)
        } else {
            cameraDoNotUseMe?.setOnCustomExtendedDataCallback(callback)
        }
    }

    /**
     * 设置设备请求呼叫的状态
     *
     * @param consumer 监听器
     */
    fun setOnDeviceUpdateCallState(consumer: Consumer<Int>) {
        TGLog.i(logTag, "[$address][$deviceId][setOnDeviceUpdateCallState] consumer = $consumer")
        if (internalInstruct.camera != null) {
            internalInstruct.camera!!.setOnDeviceUpdateCallState(consumer)
        } else {
            cameraDoNotUseMe?.setOnDeviceUpdateCallState(consumer)
        }
    }


    override fun toString(): String {
        // Recomputes the address instead of reading the cached field.
        return "DeviceFacade@${address(this)}"
    }

    /**
     * un-observe
     */
    fun unObserveConnectStatus(l: androidx.core.util.Consumer<ConnectStatus>) {
        synchronized(lock) {
            dispatchHandler.post {
                if (observers.contains(l)) {
                    TGLog.i(logTag, "[$address][$deviceId][un-ObserveConnectStatus] $l")
                    observers.remove(l)
                }
            }
        }
    }

    /**
     * notify
     */
    private fun publishStatus(connectStatus: ConnectStatus) {
        // status changes synchronously under the lock, but observers are called later on the main
        // thread with this exact ConnectStatus.
        synchronized(lock) {
            // 更新记录的实际状态
            status = connectStatus.status
            // 分发状态给各个已注册的监听器
            dispatchHandler.post {
                for (observer in observers) {
                    try {
                        TGLog.i(logTag, "[$address][$deviceId][notify] ready to observer = $observer")
                        observer.accept(connectStatus)
                        TGLog.i(logTag, "[$address][$deviceId][notify]      done with observer = $observer")
                    } catch (e: Throwable) {
                        TGLog.i(logTag, "[$address][$deviceId][notify]      FAILED to observer = $observer, error = $e")
                        Handler(Looper.getMainLooper()).post {
                            throw IllegalStateException("Failed notify connect status: ", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * connect inner
     */
    private fun connectInternal() {
        // If already connected, SUCCESS is published again instead of reconnecting. This lets
        // callers of connect() still see a status.
        if (connected()) {
            TGLog.i(logTag, "[$address][$deviceId][connectInternal] connected, notify")
            publishStatus(ConnectStatus(deviceId, Status.SUCCESS))
        } else {
            TGLog.i(logTag, "[$address][$deviceId][connectInternal] invoke camera.connect() ...")
            cameraDoNotUseMe?.connect()
        }
    }

    /**
     * 降级处理
     */
    private fun downgrade2() {
        TGLog.i(logTag, "[$address][$deviceId][downgrade] ")
        var handled = false

        // handled becomes true if the downgrade succeeds or is not supported. It stays false if
        // device is null or CameraHub returns no new camera.
        device?.let {
            if (CameraHub.getInstance().supportDowngrade(it)) {
                // The old camera's listener is removed before swapping, so the replaced instance's
                // callbacks stop reaching this facade.
                unregisterCameraListener()

                val newCamera = CameraHub.getInstance().downgrade(it)
                newCamera?.also { newCam ->
                    TGLog.i(logTag, "[$address][$deviceId][downgrade] success, forward to new camera instance : $newCam")
                    // reset
                    notifyHandler.removeCallbacksAndMessages(null)
                    retryHandler.removeCallbacksAndMessages(null)
                    // setup
                    cameraDoNotUseMe = newCam
                    registerCameraListener()
                    connectInternal()
                    handled = true
                } ?: registerCameraListener()
            } else {
                TGLog.i(logTag, "[$address][$deviceId][downgrade] failed, not support.")
                handled = true
            }
        }

        if (!handled) {
            TGLog.i(logTag, "[$address][$deviceId][downgrade] failed, empty device info !")
        }
    }

    /**
     * on camera receive io
     */
    private fun handleCameraIoCommand(type: Int, data: ByteArray) {
        TGLog.i(logTag, "[$address][$deviceId][handleCameraIoCommand] 0x${type.toString(16)}")

        // 已由内部机制进行解析并提供机制回调给外部
        internalInstruct.onReceiveDeviceInstruction(Instruction(type, data))
    }

    /**
     * on camera connect status update
     */
    private fun handleCameraConnectStatusUpdate(state: Int) {

        // This local function shadows the member method. Retries that call it drop the stored
        // connection token before querying again.
        fun queryDeviceInfo2() {
            TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] invoke queryDeviceInfo() ...")
            ConnectionTokenStore.removeToken(deviceId)
            this.queryDeviceInfo2()
        }

        // The session ID shown in the message is read when the delayed notice runs, not when the
        // failure happened.
        fun notifyRetryFailed(state: Int) {
            publishStatus(ConnectStatus(deviceId, Status.FAILED, state,
                "connect failed after retry [${cameraDoNotUseMe?.sessionID ?: 0}]"))
        }

        when (state) {

            -100 -> {
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_REQUIRE_DOWNGRADE")
                downgrade2()
            }

            5 -> {
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_WRONG_PASSWORD")
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] query latest device info ...")
                // Calls the member method directly, so the stored token is kept. The flag makes
                // configureCamera resend the password to the existing camera.
                requirePasswordResend = true
                this.queryDeviceInfo2()
            }

            20 -> {
                // device requested, no more retry
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT")

                // Resetting plus DISCONNECTED_BY_DEVICE means later failure states in this session
                // are not retried.
                reconnectStrategy.reset()

                publishStatus(ConnectStatus(deviceId, Status.DISCONNECTED_BY_DEVICE))
            }

            15 -> {
                // target closed session, no more retry
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_SESSION_CLOSED_REMOTE")

                reconnectStrategy.reset()

                publishStatus(ConnectStatus(deviceId, Status.DISCONNECTED_BY_DEVICE))
            }

            2 -> {
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED (using camera: $cameraDoNotUseMe)")

                // 重置重试策略
                reconnectStrategy.reset()
                // 标记连接成功
                publishStatus(ConnectStatus(deviceId, Status.SUCCESS))

                // 更新 Token 信息
                Connection.query(deviceId) { onTokenPrepared(it) }
            }

            1 -> {
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTING")
                publishStatus(ConnectStatus(deviceId, Status.CONNECTING))
            }

            // These states cause no status change and no retry.
            1025, 1030 -> {
                // ignore 1025 & 1030
            }

            else -> {
                TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] FAILED, state = $state")

                if (!connectRequested) {
                    // ignore retry
                    return
                }

                // Relies on status keeping the device-disconnect value until connect() resets it.
                if (Status.DISCONNECTED_BY_DEVICE == status) {
                    // last state is DISCONNECTED_BY_DEVICE, ignore retry
                    TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] no more retry because last status is DISCONNECTED_BY_DEVICE")
                    return
                }

                if (reconnectStrategy.shouldReconnect()) {
                    // 失败需要重试
                    TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] try to reconnect in $RECONNECT_DELAY_MS ms")

                    publishStatus(ConnectStatus(deviceId, Status.RETRYING, -1, "failed, retrying [$state, [${cameraDoNotUseMe?.sessionID ?: 0}]]"))

                    // Only one retry is pending at a time. For example, two failures 2 s apart
                    // leave a single re-query due 5000 ms after the second one.
                    retryHandler.removeCallbacksAndMessages(null)
                    retryHandler.postDelayed({ queryDeviceInfo2() }, RECONNECT_DELAY_MS)
                } else {
                    // 不重试了，通知连接失败
                    TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] no more try, notify failed")
                    // Likewise, repeated final failures within 1000 ms produce a single FAILED
                    // notice.
                    notifyHandler.removeCallbacksAndMessages(null)
                    notifyHandler.postDelayed({ notifyRetryFailed(state) }, NOTIFY_FAILED_DELAY_MS)
                }
            }
        }
    }

    /**
     * 查询设备信息
     */
    private fun queryDeviceInfo2() {
        TGLog.i(logTag, "[$address][$deviceId][queryDeviceInfo] ...")

        // The kind is chosen once. LAN modes with no lanReq, or an empty one, auto-search. A
        // filled lanReq targets a specific device. Any other mode uses the internet configurer.
        if (deviceConfigure == null) {
            deviceConfigure = when (mode) {
                ConnectionMode.LAN, ConnectionMode.LANRTC -> {
                    if (lanReq == null || lanReq!!.empty()) {
                        LANAutoSearchDeviceConfigure(deviceId, deviceConfiguredCallback)
                    } else {
                        LANSpecifyDeviceConfigure(deviceId, lanReq, deviceConfiguredCallback)
                    }
                } else -> {
                    InternetDeviceConfigure(deviceId, deviceConfiguredCallback)
                }
            }
            TGLog.i(logTag, "[$address][$deviceId][queryDeviceInfo]     |__ create-deviceConfigure = $deviceConfigure")
        } else {
            TGLog.i(logTag, "[$address][$deviceId][queryDeviceInfo]     |__ exist-deviceConfigure = $deviceConfigure")
        }

        queryStartTime = System.currentTimeMillis()

        // The result comes back asynchronously through deviceConfiguredCallback to
        // onDeviceConfigured.
        deviceConfigure?.require()
    }

    /**
     * on device configured
     */
    private fun onDeviceConfigured(resp: Resp<Device>) {
        TGLog.i(logTag, "[onDeviceConfigured] $resp")
        if (resp.success) {
            val device = resp.data

            Statistics.create("client_device_connect", "查询连接信息")
                .deviceId(deviceId)
                .ext("P2P类型：${device?.p2pType ?: "未知"}， 查询耗时：${System.currentTimeMillis() - queryStartTime} 毫秒")
                .enqueue()

            // New device info makes any stored token obsolete, so it is dropped before the device
            // is cached.
            ConnectionTokenStore.removeToken(deviceId)

            this.device = device
            // In LAN modes, the response decides between LANRTC, when the device is RTC-only, and
            // plain LAN. The caller is then given the resolved LANReq.
            if (mode == ConnectionMode.LAN || mode == ConnectionMode.LANRTC) {
                if (device?.onlyRtc() == true) {
                   mode = ConnectionMode.LANRTC
                    // Only the first ICE server's ip goes to the deprecated consumer; an empty
                    // list skips it.
                    device?.iceServers?.firstOrNull()?.also {
                        val udpDevice = UDPDevice()
                        udpDevice.sn = deviceId
                        udpDevice.ip = it.ip
                        lanSpecifyDeviceConsumer?.accept(Resp.success(udpDevice))
                    }
                    TGLog.i(logTag, "[$address][$deviceId][onDeviceConfigured]  mode lan to Rtc")
                } else {
                    mode = ConnectionMode.LAN
                }
                // Missing ip, p2pId or uuid become empty strings. The final mode travels with the
                // request.
                val lanReq = LANReq(device?.ip ?: "", device?.password.toString(), device?.p2pId ?: "", device?.uuid ?: "", mode)
                lanReqConsumer?.accept(Resp.success(lanReq))
            }
            // configureCamera must run first, because it creates the camera that connectInternal
            // connects.
            configureCamera()
            connectInternal()
            return
        }

        Statistics.create("client_device_connect", "查询连接信息")
            .deviceId(deviceId)
            .ext("无法从 /v2/device/connection 获取连接信息， ${resp.code ?: -1}, ${resp.message ?: ""}")
            .enqueue()

        // The message is followed by the code in parentheses. For example, message "x" and code
        // 401 give "x(401)".
        publishStatus(ConnectStatus(deviceId, Status.TOKEN_UNAVAILABLE, 0, resp.message + "(" + resp.code + ")"))
    }

    /**
     * after token updated
     */
    private fun onTokenPrepared(resp: Resp<*>) {
        // Success needs both the success flag and non-null data. Either way, the result is only
        // logged.
        if (resp.success && resp.data != null) {
            TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED -- prepare token success")
        } else {
            TGLog.i(logTag, "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED -- prepare token failed: $resp")
        }
    }

}
