/*
 * Creates a WebRTC data channel on the given peer connection with default init options, labelled
 * with the stream id as text, and registers an observer that gets this wrapper, the callback and
 * the stream id.
 */
package com.brirolin.module.camera.webrtc;

import android.util.Log;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

public class TGDataChannel {
    public final String tag = "WebrtcCamera_TGDataChannel";
    public final DataChannel channel;

    public TGDataChannel(int streamId, PeerConnection peerConnection, DataChannelCallback dataChannelCallback){
        DataChannel.Init dataChannelInit = new DataChannel.Init();
        this.channel = peerConnection.createDataChannel(String.valueOf(streamId), dataChannelInit);
        Log.d("TAG", peerConnection.toString() +" peerConnection createDataChannel:" + channel.toString());
        channel.registerObserver(new DataChannelObserver(this, dataChannelCallback, streamId));
    }

    public DataChannel Channel(){
        return channel;
    }
}
