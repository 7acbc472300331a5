package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener at a fixed interval on the main thread until stopped.
 */
public class HeartBeat {
    public static final long DEFAULT_INTERVAL_MS = 30_000L;

    public interface HeartBeatListener {
        void onHeartBeat();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HeartBeatListener listener;
    private final long intervalMs;
    private boolean running = false;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            listener.onHeartBeat();
            handler.postDelayed(this, intervalMs);
        }
    };

    public HeartBeat(HeartBeatListener listener, long intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    public HeartBeat(HeartBeatListener listener) {
        this(listener, DEFAULT_INTERVAL_MS);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(beat, intervalMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }

    public boolean isRunning() {
        return running;
    }
}
