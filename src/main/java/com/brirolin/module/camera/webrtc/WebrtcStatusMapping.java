/*
 * Turns an offer ID and a WebRTC connect status into a short Chinese log text in which only status
 * 2 counts as success.
 */
package com.brirolin.module.camera.webrtc;

import android.text.TextUtils;

public class WebrtcStatusMapping {

    public static String readable(String offerId, int status) {
        // A null or empty offer ID is shown as the word null.
        if (TextUtils.isEmpty(offerId)) {
            offerId = "null";
        }
        // 2: connected
        if (status == 2) {
            return String.format("成功，Offer ID %s", offerId);
        } else {
            return String.format("失败，Offer ID %s", offerId);
        }
    }

}
