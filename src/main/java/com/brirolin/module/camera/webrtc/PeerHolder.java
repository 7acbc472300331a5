/*
 * Holds one Peer, fixed at construction, as a DataChannelCallback.
 */
package com.brirolin.module.camera.webrtc;

public final class PeerHolder implements DataChannelCallback {

    public final Peer peer;

    public PeerHolder(Peer peer) {
        this.peer = peer;
    }

}
