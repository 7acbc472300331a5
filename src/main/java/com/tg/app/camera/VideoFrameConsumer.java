/*
 * Delivers each video frame from its owning receive thread to one listener: the channel's listener
 * in the shared map when the channel is showing and such a listener is registered, otherwise the
 * camera's own listener, chosen by sub-type.
 */
package com.tg.app.camera;

import androidx.core.util.Consumer;

import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

/**
 * 视频流帧数据处理
 */
public final class VideoFrameConsumer implements Consumer<AVFrames> {
    public final VideoReceiveThread owner;

    public VideoFrameConsumer(VideoReceiveThread videoReceiveThread) {
        this.owner = videoReceiveThread;
    }

    @Override
    public void accept(AVFrames aVFrames) {
        if (owner.camera.isChannelShowing(owner.channel)) {
            if (owner.camera.onICameraAVListenerMap.containsKey(owner.channel)) {
                // 写入其他人正在监听的视频数据列表
                if (owner.camera.onICameraAVListenerMap.containsKey(owner.channel)) {
                    owner.camera.onICameraAVListenerMap.get(owner.channel).receiveVideoData(aVFrames);
                }
                // Returning here keeps the frame away from the camera's own listener.
                return;
            }
        }
        // A non-zero sub-type goes to receiveSubVideoData only when the owner has sub-types; every
        // other frame goes to receiveVideoData.
        if (owner.hasSubType && aVFrames.getSubType() != 0) {
            OnICameraAVListener cameraAVListener = owner.camera.cameraAVListener;
            if (cameraAVListener != null) {
                cameraAVListener.receiveSubVideoData(aVFrames);
            }
        } else {
            OnICameraAVListener cameraAVListener = owner.camera.cameraAVListener;
            if (cameraAVListener != null) {
                cameraAVListener.receiveVideoData(aVFrames);
            }
        }
    }
}
