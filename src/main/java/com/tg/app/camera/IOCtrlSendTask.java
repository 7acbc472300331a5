/*
 * Runs as a thread that drains the camera's IO control queue and sends each message to the device
 * over the session. While the session ID is negative it polls once a second. Otherwise it blocks
 * on the queue, skips empty messages, records the send in instruction statistics, sends the
 * message, and reports a statistic when the send returns a negative code. Thread start and exit
 * are also reported.
 */
package com.tg.app.camera;

import android.os.SystemClock;

import com.brirolin.core.camera.base.tookit.InstructionsStatistic;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.TGLog;

/**
 * thread to send IOCtrl cmd from the message queue to the peer side.
 */
public final class IOCtrlSendTask implements Runnable {
    public final Camera camera;

    public IOCtrlSendTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        IOCtrlMsg ioCtrlMsg;
        int nRet;
        TGLog.i(camera.getTag(), camera.getTag() + " sendIOCtrlFromMsgThread start ......" + "%s", camera.deviceName);

        // 监听：已启动线程函数
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext("发送指令的线程启动了" + ", 线程：" + Thread.currentThread().getId())
                .enqueue();

        // The flag is checked only between messages: clearing it does not wake a blocked take(),
        // so the loop ends after the next message or an interrupt.
        while (camera.isRunningSendIOCtrlThread) {
            // With no session yet, the thread waits a second instead of taking messages that could
            // not be sent.
            if (camera.sessionID < 0) {
                SystemClock.sleep(1000);
                continue;
            }

            synchronized (this) {
                ioCtrlMsg = null;
                TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread wait for msg ... " + camera.ioCtrlQueue.size());
                try {
                    // This call blocks until a message arrives; an interrupt leaves ioCtrlMsg
                    // null, so the loop goes back to the flag check.
                    ioCtrlMsg = camera.ioCtrlQueue.take();
                } catch (InterruptedException e) {
                    try {
                        TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread interrupt ! ioCtrlQueue.size = " + camera.ioCtrlQueue.size());
                    } catch (Throwable throwable) {
                        TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread interrupt error 2: " + throwable);
                    }
                    e.printStackTrace();
                }
                if (ioCtrlMsg == null) {
                    continue;
                }
                // Messages without a buffer are dropped without sending, which also keeps the
                // later length log from failing.
                if (ioCtrlMsg.ioCtrlBuf == null) {
                    continue;
                }
                try {
                    // Statistics failures are ignored so they never stop the send.
                    InstructionsStatistic.sent(camera.uid, ioCtrlMsg.ioType, ioCtrlMsg.ioCtrlBuf);
                } catch (Throwable ignore) {
                }
                // 发送 cmd
                nRet = camera.sendIOCtrl(ioCtrlMsg);
                // A negative return marks a failed send; the type is reported as four hex digits,
                // so 0x1FF becomes 0x01FF.
                if (nRet < 0) {
                    // 监听：cmd 发送失败
                    Statistics.INSTANCE.create("client_command", "指令发送异常")
                            .ext(String.format("0x%04X", ioCtrlMsg.ioType))
                            .deviceId(camera.uid)
                            .enqueue();
                }
                TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread ioctrlType: %s [%x]  rect:%d SID[%d] size:%d ", camera.getCmdInfo(ioCtrlMsg), ioCtrlMsg.ioType, nRet, camera.sessionID, ioCtrlMsg.ioCtrlBuf.length);
                TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread after send: ioCtrlQueue.size = " + camera.ioCtrlQueue.size());

            }
        }

        TGLog.i(camera.getTag(), camera.getTag() + " sendIOCtrlFromMsgThread finish ......" + "%s", camera.deviceName);

        // 监听：已退出线程函数
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext("发送指令的线程退出了" + ", 线程：" + Thread.currentThread().getId())
                .enqueue();
    }
}
