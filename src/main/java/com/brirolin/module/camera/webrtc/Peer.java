package com.brirolin.module.camera.webrtc;

import com.tg.appcommon.android.TGLog;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One WebRTC call to a camera. It owns the peer connection and its data channels: stream 0 is the
 * command channel, stream 5 carries the talk-back audio, and the other streams (1 audio, 2 video,
 * 3/4 playback, 6 sub-stream) bring media. Connection events go to the {@link PeerListener},
 * received data to the {@link ClientListener}.
 */
public class Peer implements PeerConnection.Observer, SdpObserver, DataChannelCallback {
    private static final String TAG = "WebrtcCamera_Peer";
    public static final int STREAM_CMD = 0;
    public static final int STREAM_SPEAK = 5;
    public static final int STREAM_COUNT = 7;
    private static final long OPEN_WAIT_MS = 3000L;

    private final String id;
    private final PeerListener peerListener;
    private final ClientListener clientListener;
    private volatile PeerConnection peerConnection;
    private final Map<Integer, TGDataChannel> channels = new ConcurrentHashMap<>();
    private final Map<Integer, DataChannel> remoteChannels = new ConcurrentHashMap<>();
    private volatile PeerConnection.IceConnectionState iceConnectionState = PeerConnection.IceConnectionState.NEW;
    private volatile PeerConnection.SignalingState signalingState = PeerConnection.SignalingState.STABLE;
    private volatile Candidate local = new Candidate(null);
    private volatile Candidate remote = new Candidate(null);

    /** Type and address of one end of the selected candidate pair; empty until ICE picks one. */
    public static class Candidate {
        private final String candidateType;
        private final String connectionAddress;

        Candidate(IceCandidate candidate) {
            String type = "";
            String address = "";
            if (candidate != null && candidate.sdp != null) {
                String[] parts = candidate.sdp.trim().split("\\s+");
                if (parts.length > 5) {
                    address = parts[4] + ":" + parts[5];
                }
                for (int i = 0; i < parts.length - 1; i++) {
                    if ("typ".equals(parts[i])) {
                        type = parts[i + 1];
                    }
                }
            }
            candidateType = type;
            connectionAddress = address;
        }

        public String getCandidateType() {
            return candidateType;
        }

        public String getConnectionAddress() {
            return connectionAddress;
        }
    }

    public Peer(String id, PeerListener peerListener, ClientListener clientListener) {
        this.id = id;
        this.peerListener = peerListener;
        this.clientListener = clientListener;
    }

    public String getId() {
        return id;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    /** Keeps the connection and opens the data channels on it, so that the offer carries them. */
    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
        if (peerConnection == null) {
            return;
        }
        for (int streamId = 0; streamId < STREAM_COUNT; streamId++) {
            try {
                channels.put(streamId, new TGDataChannel(streamId, peerConnection, this));
            } catch (Throwable e) {
                TGLog.i(TAG, id + " createDataChannel " + streamId + " failed: " + e);
            }
        }
    }

    public Candidate getLocal() {
        return local;
    }

    public Candidate getRemote() {
        return remote;
    }

    public boolean isConnected() {
        return iceConnectionState == PeerConnection.IceConnectionState.CONNECTED
                || iceConnectionState == PeerConnection.IceConnectionState.COMPLETED;
    }

    public String getPeerConnectionDetail() {
        return "id=" + id + ", ice=" + iceConnectionState + ", signaling=" + signalingState
                + ", local=" + local.getCandidateType() + " " + local.getConnectionAddress()
                + ", remote=" + remote.getCandidateType() + " " + remote.getConnectionAddress();
    }

    public void closeChannel() {
        for (TGDataChannel channel : channels.values()) {
            try {
                channel.channel.unregisterObserver();
                channel.channel.close();
                channel.channel.dispose();
            } catch (Throwable e) {
                TGLog.i(TAG, id + " closeChannel: " + e);
            }
        }
        channels.clear();
        remoteChannels.clear();
    }

    /** Sends a command packet on stream 0; 0 when it was handed to the channel, -1 otherwise. */
    public int sendCmd(byte[] data) {
        return send(STREAM_CMD, data);
    }

    /** Sends a talk-back frame on stream 5; 0 when it was handed to the channel, -1 otherwise. */
    public int sendAudio(byte[] data) {
        return send(STREAM_SPEAK, data);
    }

    private DataChannel openChannel(int streamId) {
        DataChannel channel = remoteChannels.get(streamId);
        if (channel != null && channel.state() == DataChannel.State.OPEN) {
            return channel;
        }
        TGDataChannel own = channels.get(streamId);
        if (own != null && own.channel.state() == DataChannel.State.OPEN) {
            return own.channel;
        }
        return null;
    }

    /**
     * Sends on a stream. Right after ICE connects the channels may still be opening, so the
     * caller (a sending thread) waits for them up to {@link #OPEN_WAIT_MS}.
     */
    private int send(int streamId, byte[] data) {
        if (data == null) {
            return -1;
        }
        DataChannel channel = openChannel(streamId);
        long end = System.currentTimeMillis() + OPEN_WAIT_MS;
        while (channel == null && isConnected() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return -1;
            }
            channel = openChannel(streamId);
        }
        if (channel == null) {
            return -1;
        }
        return channel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), true)) ? 0 : -1;
    }

    // DataChannelCallback

    @Override
    public void onMessage(int streamId, byte[] data) {
        if (clientListener == null) {
            return;
        }
        if (streamId == STREAM_CMD) {
            clientListener.onRevCmdData(data);
        } else {
            clientListener.OnRevAVFrame(streamId, data);
        }
    }

    // PeerConnection.Observer

    @Override
    public void onSignalingChange(PeerConnection.SignalingState state) {
        signalingState = state;
        if (peerListener != null) {
            peerListener.onSignalingChange(id, state);
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        TGLog.i(TAG, id + " onIceConnectionChange " + state);
        iceConnectionState = state;
        if (peerListener != null) {
            peerListener.onIceConnectionChange(id, state);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        if (peerListener != null) {
            peerListener.onIceCandidate(id, candidate);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        if (event != null) {
            local = new Candidate(event.local);
            remote = new Candidate(event.remote);
        }
    }

    @Override
    public void onAddStream(MediaStream stream) {
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
    }

    /** A channel opened by the device: its label is the stream id. */
    @Override
    public void onDataChannel(DataChannel dataChannel) {
        if (dataChannel == null) {
            return;
        }
        int streamId;
        try {
            streamId = Integer.parseInt(dataChannel.label());
        } catch (NumberFormatException e) {
            TGLog.i(TAG, id + " onDataChannel unknown label " + dataChannel.label());
            return;
        }
        remoteChannels.put(streamId, dataChannel);
        dataChannel.registerObserver(new DataChannelObserver(null, this, streamId));
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    // SdpObserver

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        PeerConnection pc = peerConnection;
        if (pc != null) {
            pc.setLocalDescription(this, sdp);
        }
        if (peerListener != null) {
            peerListener.onLocalDescription(id, sdp);
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        TGLog.i(TAG, id + " onCreateFailure " + error);
        if (clientListener != null) {
            clientListener.onThrowable(new IllegalStateException("create sdp failed: " + error));
        }
    }

    @Override
    public void onSetFailure(String error) {
        TGLog.i(TAG, id + " onSetFailure " + error);
        if (clientListener != null) {
            clientListener.onThrowable(new IllegalStateException("set sdp failed: " + error));
        }
    }
}
