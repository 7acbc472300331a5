package com.brirolin.module.camera.reconnection;

/**
 * Decides whether and when a dropped camera connection is tried again.
 */
public interface ReconnectionStrategy {
    /** Whether to try again; counts the attempt. */
    boolean shouldReconnect();

    /** Wait before the next attempt, in milliseconds. */
    long delay();

    /** Starts counting afresh, after a success or an explicit connect. */
    void reset();

    /** No more attempts after this. */
    void destroy();
}
