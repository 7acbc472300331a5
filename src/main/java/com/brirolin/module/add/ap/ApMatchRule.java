package com.brirolin.module.add.ap;

/**
 * Tells which scanned SSIDs are device access points (e.g. by their name prefix).
 */
public interface ApMatchRule {
    boolean match(String ssid);
}
