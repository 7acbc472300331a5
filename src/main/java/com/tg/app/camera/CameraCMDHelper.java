package com.tg.app.camera;

/**
 * Small command helpers on top of a camera.
 */
public class CameraCMDHelper {
    private final Camera camera;

    public CameraCMDHelper(Camera camera) {
        this.camera = camera;
    }

    /**
     * Sets the stream quality (resolution code) of one camera index. Sending it again also makes the
     * device start over with a key frame.
     */
    public void setStreamCtrlCMD(int cameraIndex, int quality) {
        if (camera == null) {
            return;
        }
        camera.sendStreamCtrlReq(cameraIndex, quality);
    }
}
