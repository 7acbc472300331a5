/*
 * Wraps the Camera that CameraHub returns for one device and registers a CameraInteractionListener
 * that routes the camera's IO-control data and connection states back here. Each connection state
 * is logged and passed to every registered OnICameraListener, and then the follow-up is chosen. A
 * wrong password requests the device password, a connected state resets the reconnection strategy,
 * and the other states schedule a delayed reconnect on the main-thread handler. That reconnect
 * happens only when connect was requested, autoConnect is on and the strategy allows it. The
 * lifecycle methods set lifeCycleStatus, which the listener reads to drop callbacks after destroy,
 * and resume reconnects only if connect was called earlier.
 */
package com.brirolin.module.camera.hub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.password.DeviceBasicQuery;
import com.brirolin.module.camera.reconnection.NoLimitReconnectionStrategy;
import com.brirolin.module.camera.reconnection.ReconnectionStrategy;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

/**
 * Camera交互类
 */
@Deprecated
public class CameraInteraction {

    private static final String TAG = "CameraInteraction";

    public final Device device;
    public final Camera camera;

    public final int resumedStatus = 1;
    public final int pausedStatus = 2;
    public final int destroyedStatus = 3;
    /**
     * Starts at 0, which matches none of the three named codes, and create() puts it back to 0;
     * CameraInteractionListener reads it directly.
     */
    protected int lifeCycleStatus = 0;
    /**
     * Registered with the camera in the constructor and unregistered in destroy().
     */
    public final CameraInteractionListener cameraListener;
    /**
     * Kept in registration order, and each status or data callback is fanned out in that order;
     * nulls and duplicates are refused by addOnICameraListeners.
     */
    public final ArrayList<OnICameraListener> listeners = new ArrayList<>();
    /**
     * Only retry callbacks are posted here, so removeCallbacksAndMessages(null) cancels every
     * pending retry.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    //some settings
    public ReconnectionStrategy reconnectionStrategy = new NoLimitReconnectionStrategy();
    public boolean autoConnect = true;
    /**
     * When false, status 1025 is dropped entirely: it is not forwarded to listeners and triggers
     * no retry.
     */
    public boolean transportMedia = true;
    /**
     * Set by connectCamera and cleared by disconnect; the retry branch and resume() reconnect only
     * while it is true.
     */
    public boolean connectCalled = false;

    /**
     * 创建一个CameraInteraction
     *
     * @param device 设备
     */
    @Deprecated
    public CameraInteraction(Device device) {
        // The device must be non-null, have a non-empty uuid and a positive id; otherwise nothing
        // is created or registered.
        if (device == null) {
            throw new IllegalArgumentException("device is null");
        }
        if (TextUtils.isEmpty(device.getUuid())) {
            throw new IllegalArgumentException("device uuid is empty");
        }
        if (device.getId() <= 0) {
            throw new IllegalArgumentException("device id error : " + device.getId());
        }
        this.device = device;
        // A null camera from the hub is also rejected, so the camera field is never null after
        // construction.
        camera = CameraHub.getInstance().getCamera(device);
        if (camera == null) {
            throw new IllegalArgumentException("Failed to create camera, please check device info !");
        }
        TGLog.i(TAG, "[newInstance] device = " + device);
        TGLog.i(TAG, "[newInstance] camera = " + camera);
        cameraListener = new CameraInteractionListener(this);
        // From this point the camera's callbacks reach handleConnectStatusUpdate and
        // handleCameraIoCommand through cameraListener.
        camera.registerICameraListener(cameraListener);
    }

    // 只记录设备返回的错误响应
    void handleCameraIoCommand(int type, byte[] data) {
        TGLog.i(TAG, "[handleCameraIoCommand]  %x", type);
        // Type 1 is parsed as an error response and its cmd and err are logged; every other type
        // is only logged by number.
        if (1 == type) {
            AVIOCTRLDEFs.Tcis_ErrorResp resp = new AVIOCTRLDEFs.Tcis_ErrorResp(data);
            TGLog.i(TAG, "[handleCameraIoCommand] [ERROR] cmd %x", resp.cmd);
            TGLog.i(TAG, "[handleCameraIoCommand] [ERROR] err " + resp.err);
        }
    }

    @Deprecated
    public void addOnICameraListeners(OnICameraListener listener) {
        if (listener == null) {
            return;
        }
        // The duplicate check uses equals, so adding the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 获取当前对应的Camera对象
     *
     * @return Camera对象
     */
    @Deprecated
    public Camera camera() {
        return camera;
    }

    /**
     * connect device
     */
    @Deprecated
    public void connect() {
        // Resetting first gives a user-initiated connect a fresh strategy state, unlike the
        // scheduled retries, which skip this.
        if (reconnectionStrategy != null) {
            reconnectionStrategy.reset();
        }
        connectCamera(true);
    }

    /**
     * With true and a camera that is already connected, state 2 is fed through cameraListener
     * instead of reconnecting, so listeners see CONNECTED again and the strategy is reset.
     * Scheduled retries pass false, which always calls camera.connect().
     */
    public final void connectCamera(boolean changeConnectStatusIfAlreadyConnected) {
        // Set before connecting so that status updates produced by this attempt are eligible for
        // retry.
        connectCalled = true;
        TGLog.i(TAG, "[connect]");
        if (changeConnectStatusIfAlreadyConnected
                && camera.isConnected()) {
            TGLog.i(TAG, "[connect] already connected before, notify");
            cameraListener.receiveUpdateConnectStates(2);
        } else {
            TGLog.i(TAG, "[connect] call connect ...");
            camera.connect();
        }
    }

    @Deprecated
    public boolean connected() {
        return camera.isConnected();
    }

    @Deprecated
    public void create() {
        TGLog.i(TAG, "[create] " + this);
        lifeCycleStatus = 0;
    }

    @Deprecated
    public void destroy() {
        TGLog.i(TAG, "[destroy] " + this);
        // Set first so that callbacks arriving during teardown are ignored by the listener.
        lifeCycleStatus = destroyedStatus;

        if (reconnectionStrategy != null) {
            reconnectionStrategy.destroy();
        }
        handler.removeCallbacksAndMessages(null);

        // Unregistering before disconnecting means later status callbacks no longer reach
        // handleConnectStatusUpdate, so no retry is scheduled.
        camera.unregisterICameraListener(cameraListener);
        camera.disconnect();
    }

    @Deprecated
    public Device device() {
        return device;
    }

    /**
     * 断开设备连接
     */
    @Deprecated
    public void disconnect() {
        // Clearing the flag first means a later disconnected status reaches the retry branch but
        // returns at the connectCalled check; pending retries are cancelled as well.
        connectCalled = false;
        handler.removeCallbacksAndMessages(null);
        camera.disconnect();
    }

    @Deprecated
    public void pause() {
        TGLog.i(TAG, "[pause] " + this);
        // Pause only records the status; the connection stays up and callbacks are still
        // processed, because only the destroyed status blocks them.
        lifeCycleStatus = pausedStatus;
    }

    @Deprecated
    public ReconnectionStrategy reconnectionStrategy() {
        return reconnectionStrategy;
    }

    @Deprecated
    public void removeOnICameraListeners(OnICameraListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Deprecated
    public void resume() {
        TGLog.i(TAG, "[resume] connectCalled = " + connectCalled + " , instance = " + this);
        lifeCycleStatus = resumedStatus;
        // Passing true means an already connected camera just re-reports state 2 instead of
        // reconnecting.
        if (connectCalled) {
            // 断线重连
            connectCamera(true);
        }
    }

    /**
     * 向摄像头发送一条命令数据
     *
     * @param type     命令num
     * @param commands 发送的数据
     */
    @Deprecated
    public void sendCommand(int type, byte[] commands) {
        // Commands sent while disconnected are dropped after logging; nothing is queued for later.
        if (camera.isConnected()) {
            TGLog.i(TAG, "[send] ");
            camera.sendIOCtrl(type, commands);
        } else {
            TGLog.i(TAG, "[send] not connected.");
        }
    }

    @Deprecated
    public void setAutoConnect(boolean autoConnect) {
        TGLog.i(TAG, "[setAutoConnect] " + autoConnect);
        this.autoConnect = autoConnect;
    }

    @Deprecated
    public void setReconnectionStrategy(ReconnectionStrategy strategy) {
        TGLog.i(TAG, "[setReconnectionStrategy] " + strategy);
        // Null is accepted and turns off automatic retries.
        reconnectionStrategy = strategy;
    }

    @Deprecated
    public void setTransportMedia(boolean bln) {
        TGLog.i(TAG, "[setTransportMedia] " + bln);
        transportMedia = bln;
    }

    /**
     * The steps run in a fixed order: log the code, filter 1025, fan out to listeners, then act.
     * For example, status 3 with connectCalled and autoConnect true and shouldReconnect() true
     * gives every listener 3, clears pending retries and posts connectCamera(false) after delay()
     * ms.
     */
    public final void handleConnectStatusUpdate(int status) {
        switch (status) {
            case 0:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_NONE");
                break;
            case 1025:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== SESSION_TIME_OUT");
                break;
            case 1:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_CONNECTING");
                break;
            case 2:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_CONNECTED");
                break;
            case 10:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_SESSION_CONNECTED");
                break;
            case 13:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_SESSION_CLOSED_TIMEOUT");
                break;
            case 1030:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== SESSION_TIME_OUT_FIXED");
                break;
            case 9:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_SESSION_TIMEOUT");
                break;
            case 3:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_DISCONNECTED");
                break;
            case 8:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_CONNECT_FAILED");
                break;
            case 5:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_WRONG_PASSWORD");
                break;
            case 4:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_UNKNOWN_DEVICE");
                break;
            case 7:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_UNSUPPORTED");
                break;
            case 6:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== CONNECTION_STATE_TIMEOUT");
                break;
            default:
                TGLog.i(TAG, "[receiveUpdateConnectStates] ============== UNKNOWN_STATUS = " + status);
                break;
        }

        if (!transportMedia && status == 1025) {
            TGLog.i(TAG, "[handleCameraConnectStatusUpdate] ignore SESSION_TIME_OUT , because not media transport.");
            return;
        }

        // Listeners receive the raw status before any follow-up, including 5 and 1030.
        for (OnICameraListener listener : listeners) {
            listener.receiveUpdateConnectStates(status);
        }

        switch (status) {
            case 5:
                TGLog.i(TAG, "[handleCameraConnectStatusUpdate] wrong password ...");
                // A wrong password triggers no reconnect here; only the password request is made.
                refreshDevicePassword();
                //此处不需要重连
                break;
            case 1:
                TGLog.i(TAG, "[handleCameraConnectStatusUpdate] still connecting ...");
                //此处不需要重连
                break;
            case 2:
                TGLog.i(TAG, "[handleCameraConnectStatusUpdate] successful connected ...");
                if (reconnectionStrategy != null) {
                    reconnectionStrategy.reset();
                }
                //此处不需要重连
                break;
            // Listeners have already seen 1030 above and now also receive 2, so they treat the
            // resumed session as connected.
            case 1030:
                TGLog.i(TAG, "[handleCameraConnectStatusUpdate] session resume again");
                if (reconnectionStrategy != null) {
                    reconnectionStrategy.reset();
                }
                for (OnICameraListener listener : listeners) {
                    listener.receiveUpdateConnectStates(2);
                }
                //此处不需要重连
                break;
            // Because default sits in this group, every code not handled above retries, including
            // 9, 13, 6 and any unknown value.
            case 0:
            case 3:
            case 8:
            case 10:
            case 1025:
            default:
            case 7:
            case 4:
                //需要重试
                if (!connectCalled) {
                    TGLog.i(TAG, "[handleCameraConnectStatusUpdate][Need-Retry] user not call connect() before.");
                    return;
                }

                if (!autoConnect) {
                    TGLog.i(TAG, "[handleCameraConnectStatusUpdate][Need-Retry] autoConnect is disabled.");
                    return;
                }

                ReconnectionStrategy strategy = reconnectionStrategy;
                if (strategy == null) {
                    TGLog.i(TAG, "[handleCameraConnectStatusUpdate][Need-Retry] strategy is null.");
                    return;
                }

                if (strategy.shouldReconnect()) {
                    TGLog.i(TAG, "[handleCameraConnectStatusUpdate][Retry] retry in " + reconnectionStrategy.delay() + " ms");
                    // Clearing first keeps at most one retry pending, so repeated failure states
                    // don't stack reconnect attempts.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> connectCamera(false), reconnectionStrategy.delay());
                } else {
                    TGLog.i(TAG, "[handleCameraConnectStatusUpdate][Retry] no more retry told by strategy. " + this.reconnectionStrategy);
                }

                break;
        }
    }

    private void refreshDevicePassword() {
        TGLog.i(TAG, "[refreshDevicePassword] ");
        // The password is requested by device id, and the result goes to a DevicePasswordObserver
        // bound to this interaction.
        DeviceBasicQuery.requestPassword(device.getId()).subscribe(new DevicePasswordObserver(this));
    }

}
