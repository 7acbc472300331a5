package com.brirolin.module.camera.reconnection;

/**
 * Retries without limit until destroyed. The wait doubles from 1 s with each attempt, up to 16 s.
 */
public class NoLimitReconnectionStrategy implements ReconnectionStrategy {
    private static final long FIRST_DELAY_MS = 1000L;
    private static final long MAX_DELAY_MS = 16000L;

    private int attempts = 0;
    private boolean destroyed = false;

    @Override
    public synchronized boolean shouldReconnect() {
        if (destroyed) {
            return false;
        }
        attempts++;
        return true;
    }

    @Override
    public synchronized long delay() {
        int shift = Math.max(0, Math.min(attempts - 1, 4));
        return Math.min(FIRST_DELAY_MS << shift, MAX_DELAY_MS);
    }

    @Override
    public synchronized void reset() {
        attempts = 0;
    }

    @Override
    public synchronized void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NoLimitReconnectionStrategy{attempts=" + attempts + ", destroyed=" + destroyed + "}";
    }
}
