// A stand-in for the app's backend (/api/v1/...) and the SDK's platform API (v2/...), written from
// the app's calls: one camera as the platform keeps it in memory (owner, shares, state reports,
// push settings, value-added services, cloud recordings).
package com.braradex.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class StandInDevice {

    final String id;
    String name;
    /** How the camera reaches the network: "wifi", "sim" (4G) or "lan". */
    String connectWay = "wifi";
    String productName = "";
    String productKey = "";
    String abilities = "";
    String attrs = "";
    String extAttrs = "";
    String aiAbilities = "";
    String timezone = "";
    int ownerId;
    final long boundAt = System.currentTimeMillis();

    boolean online;
    long upAt;
    long downAt;

    /** Battery level in percent, or -1 while the camera has not reported one. */
    int batteryQoe = -1;
    boolean batteryCharging;
    long batteryAt;

    String thumbnailUrl = "";
    long thumbnailAt;

    /** The app backend's do-not-disturb switch. */
    boolean undisturbOn;

    // push settings (v2/cloud/switcher)
    boolean pushEnable = true;
    int pushInterval;
    boolean undisturbedEnable;
    String undisturbedStart = "00:00";
    String undisturbedEnd = "23:59";
    /** Labels of the categories that notify; null until the app stores a setting (all notify). */
    Set<String> pushTrigger;

    final List<Share> shares = new ArrayList<>();
    final List<Service> services = new ArrayList<>();
    final List<Record> records = new ArrayList<>();

    StandInDevice(String id, String name, int ownerId) {
        this.id = id;
        this.name = name;
        this.ownerId = ownerId;
    }

    Set<String> triggerOrNull() {
        return pushTrigger == null ? null : new LinkedHashSet<>(pushTrigger);
    }

    static final class Share {
        final int id;
        final int userId;
        /** 1: shared to an account, 2: by a share code. */
        final int type;
        final long createdAt = System.currentTimeMillis() / 1000;

        Share(int id, int userId, int type) {
            this.id = id;
            this.userId = userId;
            this.type = type;
        }
    }

    /** A value-added service granted by a test: "storage" (cloud storage) or "traffic" (4G data). */
    static final class Service {
        final long id;
        final String type;
        final long startTime;
        final long endTime;

        Service(long id, String type, long startTime, long endTime) {
            this.id = id;
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        boolean inForce() {
            long now = System.currentTimeMillis() / 1000;
            return startTime <= now && now < endTime;
        }
    }

    /** A cloud-stored recording, times in seconds. */
    static final class Record {
        final long startTime;
        final long endTime;
        final String ossId;

        Record(long startTime, long endTime, String ossId) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.ossId = ossId;
        }
    }

    /** An alarm message of the camera, time in seconds. */
    static final class Message {
        final String id;
        final String deviceId;
        final long time;
        final long endTime;
        final String tagLabel;
        final String tagName;
        final String image;
        final String ossId;

        Message(String id, String deviceId, long time, long endTime, String tagLabel, String tagName,
                String image, String ossId) {
            this.id = id;
            this.deviceId = deviceId;
            this.time = time;
            this.endTime = endTime;
            this.tagLabel = tagLabel;
            this.tagName = tagName;
            this.image = image;
            this.ossId = ossId;
        }
    }
}
