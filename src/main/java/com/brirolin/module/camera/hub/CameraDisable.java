/*
 * Keeps a per-device, per-connection-type disable mark in shared preferences, stored as the time
 * the mark was set. A type counts as disabled for 24 hours after setConnectTypeDisable. After that
 * window, isConnectTypeEnable clears the entry and reports the type as enabled. A missing or
 * unparseable value also counts as enabled.
 */
package com.brirolin.module.camera.hub;

import android.text.TextUtils;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGLog;

public class CameraDisable {
    public final String uuid;

    public CameraDisable(String uuid) {
        this.uuid = uuid;
    }

    public boolean isWebrtc2Enable() {
        return isConnectTypeEnable(TGWEBRTC2);
    }

    public boolean isWebrtcEnable() {
        return isConnectTypeEnable(TGWEBRTC);
    }

    public boolean isConnectTypeEnable(String types) {
        // The key is built the same way in both methods. For example, uuid "abc" and type
        // "tgwebrtc" give "abc_tgwebrtc_enable".
        String prefName = uuid + "_" + types + "_enable";
        String enable = PreferenceUtil.getString(GlobalApplicationContext.application(), prefName, "");
        TGLog.d("CameraDisable", "[isConnectTypeEnable] " + prefName + " content: " + enable);
        if (TextUtils.isEmpty(enable)) {
            return true;
        } else {
            try {
                // 如果超过24小时则恢复
                long historyTimestamp = Long.parseLong(enable);
                long currentTimestamp = System.currentTimeMillis();
                long offset = currentTimestamp - historyTimestamp;
                // The window is inclusive. A mark stored at 1,000,000 ms still disables the type
                // at 87,400,000 ms, an offset of exactly 86,400,000. The type is enabled again one
                // millisecond later. A negative offset, where the clock is earlier than the mark,
                // also counts as disabled.
                if (offset <= 24 * 60 * 60 * 1000L) {
                    return false;
                } else {
                    PreferenceUtil.setString(GlobalApplicationContext.application(), prefName, "");
                }
            } catch (NumberFormatException e) {
                // An unparseable value is left in place and the method falls through to return
                // true.
                e.printStackTrace();
            }
        }
        return true;
    }

    public static String TGWEBRTC2 = "tgwebrtc2";
    public static String TGWEBRTC = "tgwebrtc";
    public static String PPCS = "ppcs";

    public void setConnectTypeDisable(String connectType) {
        String prefName = uuid + "_" + connectType + "_enable";
        long currentTimestamp = System.currentTimeMillis();
        TGLog.i("CameraDisable", "[setConnectTypeDisable] prefName: " + prefName);
        PreferenceUtil.setString(GlobalApplicationContext.application(), prefName, currentTimestamp + "");
    }
}
