package com.tg.app.camera;

import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

/**
 * The camera's own listener: hands every connection state and command reply to the listeners
 * registered on the camera, in registration order.
 */
public class CameraListenerForwarder implements OnICameraListener {
    private static final String TAG = "CameraLog";

    private final Camera camera;
    private final String uid;

    public CameraListenerForwarder(Camera camera, String uid) {
        this.camera = camera;
        this.uid = uid;
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        for (OnICameraListener listener : camera.onICameraListenerList) {
            try {
                listener.receiveIOCtrlData(type, data);
            } catch (Throwable e) {
                TGLog.e(TAG, uid + " [receiveIOCtrlData] listener error: " + e);
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        for (OnICameraListener listener : camera.onICameraListenerList) {
            try {
                listener.receiveUpdateConnectStates(state);
            } catch (Throwable e) {
                TGLog.e(TAG, uid + " [receiveUpdateConnectStates] listener error: " + e);
            }
        }
    }
}
