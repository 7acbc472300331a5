/*
 * Searches the local network over UDP for devices that report state 0 and collects their serial
 * numbers, reporting each addition to the caller. The constructor wires the socket's receive
 * listener. start() resets state, opens the socket, begins the search and schedules a timeout.
 * Each reply is moved onto the main thread before it touches the list. stop() drops pending
 * main-thread work, sets the stopped flag and closes the socket, so late replies are ignored.
 */
package com.brirolin.module.add.lan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tg.appcommon.android.TGLog;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPLanSocket;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地 check device 接口
 */
@Deprecated
public class DeviceLanSearch {

    public static final String TAG = "DeviceLanSearch";

    /**
     * Thirty seconds. It is also the fallback when setSearchDuration gets zero or a negative
     * value.
     */
    public static final int DEFAULT_DURATION_MS = 1000 * 30;

    @Deprecated
    public static DeviceLanSearch create(Context context, Callback callback) {
        return new DeviceLanSearch(context, callback);
    }

    public interface Callback {
        /**
         * 搜索到设备更新时回调
         * @param lanDevices 已搜索到的设备sn列表
         */
        void onRefresh(List<String> lanDevices);

        /**
         * 搜索完成, 在最大消息时间内, 未搜索到任何可绑定设备
         */
        void onSearchTimeout();
    }

    /**
     * Owned by this instance and cleared by each start(). onRefresh receives this same list
     * object, so callers see later additions through the reference they were given.
     */
    public final List<String> foundSns = new ArrayList<>();
    public final Handler mainHandler;
    /**
     * Both handlers post to the main looper, so the list and the timeout check run on one thread
     * without locking.
     */
    public final Handler timeoutHandler;
    public TGUDPSocket udpSocket;
    public Context context;
    public Callback callback;
    /**
     * Set by stop() and cleared by start(). The receive listener checks it before posting
     * anything.
     */
    public boolean stopped = false;
    public int searchDuration = DEFAULT_DURATION_MS;

    public DeviceLanSearch(Context context, Callback callback) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
        this.udpSocket = new UDPLanSocket(context);
        this.udpSocket.setClientPort(7997);
        this.udpSocket.setOnReceiveUDPSocketLister(device -> {
            if (stopped) {
                TGLog.i(TAG, "[onReceive] already stop , ignore.");
                return;
            }
            TGLog.i(TAG, "[onReceive] device = " + device);
            // A serial number is added only once, and only while the device reports state 0. A
            // device that has already been configured never enters the list.
            // The list is only touched on the main thread.
            mainHandler.post(() -> {
                if (!foundSns.contains(device.sn)) {
                    if (device.state == 0) {
                        // only add not set-config device(state is 0)
                        foundSns.add(device.sn);
                        callback.onRefresh(foundSns);
                    }
                }
            });
        });
    }

    /**
     * 设置配网时长, 默认 30000 毫秒
     *
     * @param milliseconds 毫秒
     */
    @Deprecated
    public void setSearchDuration(int milliseconds) {
        // Read only when start() schedules the timeout, so a change made during a running search
        // applies from the next start().
        this.searchDuration = milliseconds > 0 ? milliseconds : DEFAULT_DURATION_MS;
    }

    /**
     * 启动配网搜索
     */
    @Deprecated
    public void start() {
        TGLog.i(TAG, "start: ");
        // The flag and the list are reset before the socket opens, so the first replies are
        // neither dropped as stopped nor wiped by the clear.
        stopped = false;
        foundSns.clear();
        udpSocket.startUDPSocket();
        udpSocket.startSearchDevice();
        // Fires once after searchDuration. It reports a timeout and stops only if the list is
        // empty. If any device was found, nothing happens and the search keeps running until the
        // caller calls stop().
        timeoutHandler.postDelayed(() -> {
            TGLog.i(TAG, "timeout ! size = " + foundSns.size());
            if (foundSns.size() < 1){
                callback.onSearchTimeout();
                stop();
            }
        }, searchDuration);
    }

    /**
     * 停止搜索和网络连接
     */
    @Deprecated
    public void stop() {
        TGLog.i(TAG, "stop: ");
        // A null token removes every pending runnable on the handler, including queued device
        // updates and the timeout, so none of them run after stop.
        mainHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        stopped = true;
        udpSocket.stopUDPSocket();
    }
}
