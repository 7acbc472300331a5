/*
 * Keeps one PeerConnectionFactory for the whole app: initSDK initializes the WebRTC library and
 * builds the factory, getPeerConnectionFactory hands it out, and release disposes it.
 */
package com.brirolin.module.camera.webrtc;

import android.content.Context;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.PeerConnectionFactory;

public class WebRtcManager {
    public static WebRtcManager instance;
    public PeerConnectionFactory peerConnectionFactory;

    public WebRtcManager() {
        new ConcurrentHashMap<>();
        new LinkedList<>();
    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static WebRtcManager getInstance(){
        if (instance == null){
            instance = new WebRtcManager();
        }
        return instance;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        // Returns null before initSDK has run and after release.
        return peerConnectionFactory;
    }

    public void initSDK( Context context){
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .createInitializationOptions();
        // The library must be initialized before a factory can be built, so this call comes first.
        PeerConnectionFactory.initialize(initializationOptions);
        peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
    }

    public void release(){
        // The null check makes a second release call do nothing, and clearing the field stops
        // later callers from getting a disposed factory.
        if (peerConnectionFactory != null){
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
    }
}
