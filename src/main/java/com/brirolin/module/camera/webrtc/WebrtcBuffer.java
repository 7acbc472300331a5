/*
 * Buffers data between the WebRTC callbacks and the blocking readers in three stores: connect
 * status codes, command packets, and one frame queue per channel, created on the first frame for
 * that channel. Reads poll with a timeout and return null or -1 on timeout or interrupt, so
 * callers never block forever. Outgoing data is passed to a Peer, and command packets are split
 * into 10 KB chunks first.
 */
package com.brirolin.module.camera.webrtc;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class WebrtcBuffer {
    public final LinkedBlockingQueue cmdQueue = new LinkedBlockingQueue();
    public final LinkedBlockingQueue statusQueue = new LinkedBlockingQueue();
    public final HashMap frameQueues = new HashMap();

    /**
     * Drains every queue and then drops the frame-queue map, so each channel's queue is recreated
     * on its next frame. Errors while draining the frame queues are ignored.
     */
    public void clear() {
        statusQueue.clear();
        cmdQueue.clear();
        try {
            frameQueues.forEach((c, queue) -> {
                BlockingQueue queueRef = (BlockingQueue) queue;
                queueRef.clear();
            });
        } catch (Exception ignore) {

        }
        frameQueues.clear();
    }

    /**
     * Returns -1 on timeout or interrupt, which callers read as no status.
     */
    public int getRtcStatus(long timeout) {
        try {
            Integer integer = (Integer) statusQueue.poll(timeout, TimeUnit.MILLISECONDS);
            if (integer != null) {
                return integer;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public byte[] readCmd(int timeout) {
        try {
            return (byte[]) cmdQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null at once, without waiting, when no frame has arrived for the channel since the
     * last clear.
     */
    public byte[] readFrameData(int channel, int timeout) {
        BlockingQueue blockingQueue = (BlockingQueue) frameQueues.get(channel);
        if (blockingQueue == null) {
            return null;
        }
        try {
            return (byte[]) blockingQueue.poll((long) timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The queue is created even for null bytes, so the channel exists for readers before any data
     * is added.
     */
    public void revAVFrame(int channel, byte[] bytes) {
        BlockingQueue blockingQueue = (BlockingQueue) frameQueues.get(channel);
        if (blockingQueue == null) {
            blockingQueue = new LinkedBlockingQueue();
            frameQueues.put(channel, blockingQueue);
        }
        if(bytes == null){
            return;
        }
        blockingQueue.add(bytes);
    }

    public void revCmdData(byte[] bytes) {
        if(bytes != null) {
            cmdQueue.add(bytes);
        }
    }

    public int sendAudio(Peer peer, byte[] audioPacketG711aFrame) {
        if (peer != null) {
            return peer.sendAudio(audioPacketG711aFrame);
        }
        return -1;
    }

    /**
     * Example: 25,600 bytes gives ceil(2.5) = 3 chunks of 10,240, 10,240 and 5,120 bytes. Sending
     * stops at the first nonzero result, and an empty packet sends nothing and returns 0.
     */
    public int sendCmd(Peer peer, byte[] ioCtrlPacket) {
        if (ioCtrlPacket == null || peer == null) {
            return -1;
        }

        int CHUNK_SIZE = 10 * 1024; // 10KB
        byte[] chunk;
        int length = ioCtrlPacket.length;
        int numChunks = (int) Math.ceil((double)length / CHUNK_SIZE);
        int res = 0;
        for (int i = 0; i < numChunks; i++) {
            int start = i * CHUNK_SIZE;
            int end = Math.min(start + CHUNK_SIZE, length);
            int chunkSize = end - start;
            chunk = new byte[chunkSize];
            System.arraycopy(ioCtrlPacket, start, chunk, 0, chunkSize);
            res = peer.sendCmd(chunk);
            if (res != 0) {
                return res;
            }
        }
        return res;
    }

    public void updateStatus(int status) {
        statusQueue.add(status);
    }
}
