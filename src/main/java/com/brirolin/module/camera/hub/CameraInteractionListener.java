/*
 * Routes the Camera's callbacks into one CameraInteraction. IO-control data goes to every
 * registered listener and then to the interaction's error logging, while connection states go to
 * handleConnectStatusUpdate. Both paths are dropped once lifeCycleStatus equals destroyedStatus.
 */
package com.brirolin.module.camera.hub;

import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

public final class CameraInteractionListener implements OnICameraListener {

    private static final String TAG = "CameraInteraction";

    public final CameraInteraction interaction;

    public CameraInteractionListener(CameraInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public final void receiveIOCtrlData(int type, byte[] data) {
        TGLog.i(TAG, "[receiveIOCtrlData] type = %x", type);

        if (interaction.lifeCycleStatus == interaction.destroyedStatus) {
            TGLog.i(TAG, "[receiveIOCtrlData] destroy, ignore.");
            return;
        }

        // Listeners get the data before the interaction logs any error response.
        for (OnICameraListener listener : interaction.listeners) {
            listener.receiveIOCtrlData(type, data);
        }

        interaction.handleCameraIoCommand(type, data);
    }

    @Override
    public final void receiveUpdateConnectStates(int state) {
        TGLog.i(TAG, "[receiveUpdateConnectStates] %d", state);

        if (interaction.lifeCycleStatus == interaction.destroyedStatus) {
            TGLog.i(TAG, "[receiveUpdateConnectStates] destroy, ignore.");
            return;
        }

        interaction.handleConnectStatusUpdate(state);
    }

}
