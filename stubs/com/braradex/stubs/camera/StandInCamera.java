// A stand-in for the camera (a device, not rebuilt), written from the SDK's calls: the state one
// camera keeps in memory, as read and changed by the instructions of
// com.brirolin.core.universal.instructions, com.tg.app.camera and com.braradex.core.ai.instructions.
package com.braradex.stubs.camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class StandInCamera {

    /** A preset point: name (named types only) and position. */
    static final class Preset {
        String name;
        float x;
        float y;
        float z;
    }

    /** A cruise track: name (BY_INDEX only) and the preset points it visits. */
    static final class Track {
        String name;
        List<Integer> points = new ArrayList<>();
    }

    final String id;
    String password;
    /** the id the P2P library reaches the camera by, null when it has none */
    String p2pId;
    /** true while the camera is on this machine's LAN (the network of its hotspot): it answers the LAN search */
    boolean onLan;
    /** the password the camera takes on a connect that found it on its LAN */
    String lanPassword;

    // switches and single values
    boolean led = true;
    int deviceSwitch = 1;
    int microphone = 1;
    int microphoneSensitivity = 50;
    int speakerVolume = 60;
    int awakeTime = 30;
    /** 0 OFF, 1 LOW, 2 MIDDLE, 3 HIGH */
    int pir = 2;
    int powerFrequency = 50;
    int tracking = 0;
    int aiDetect = 0;
    int screenDisplay = 30;
    /** motion detection: channel and sensitivity (0 = off) */
    int motionChannel = 0;
    int motionSensitivity = 1;
    /** the motion-detect areas as the SDK's JSON text */
    String motionArea = "{}";
    int areaVisible = 0;
    /** event type -> 1 on, 0 off */
    final Map<Integer, Integer> eventDetect = new HashMap<>();
    int watchPoint = -1;
    int watchIdleTime = 60;

    // power and network
    int batteryLevel = 100;
    /** 1 while charging */
    int batteryMode = 0;
    int signalLevel = 80;
    /** 0 wired, 1 Wi-Fi, 2 4G */
    int networkType = 1;
    String ssid = "standin-wifi";
    String wifiPassword = "";
    /** true once the app gave the camera Wi-Fi settings (32774) */
    boolean wifiSet;

    // picture
    /** 0 AUTO, 1 OFF, 2 ON */
    int nightVision = 0;
    /** the light mode byte of 32786/32788 */
    int lights = 0;
    /** camera index -> 0 NORMAL, 1 FLIP, 2 MIRROR, 3 FLIP_MIRROR */
    final Map<Integer, Integer> pictureMode = new HashMap<>();
    /** quality requested by 800, by camera index */
    final Map<Integer, Integer> streamQuality = new HashMap<>();

    // recording and SD card
    /** 0 OFF, 1 ALARM, 2 FULL_TIME, 3 AUTO */
    int recordMode = 2;
    /** 0 HD, 1 SD */
    int recordQuality = 0;
    /** true while a card is in */
    boolean sdPresent = true;
    /** 0 normal, -1 abnormal, -2 read only, -3 formatting, -4 initialising */
    int sdFault = 0;
    int sdTotalMb = 29_000;
    int sdFreeMb = 21_500;
    int formatCount = 0;
    /** recordings on the card: {start millis, end millis, event}, in the order added */
    final List<long[]> recordings = new ArrayList<>();
    /** SD playback: 16 playing, 0 paused, 1 stopped (the last 794 command) */
    int playbackCommand = 1;
    /** the time SD playback was last started at (millis) */
    long playbackTime = 0;

    // PTZ
    float x;
    float y;
    float z;
    /** the preset the PTZ last went to, 0 none */
    int currentPreset = 0;
    /** PresetType: 1 BY_INDEX, 2 BY_INDEX_NO_NAME, 3 BY_POSITION, 4 BY_POSITION_NO_NAME */
    int presetType = 1;
    int presetMax = 8;
    final TreeMap<Integer, Preset> presets = new TreeMap<>();
    /** TrackType: 1 BY_INDEX, 2 BY_INDEX_NO_NAME */
    int cruiseType = 1;
    /** the cruise mode the PTZ runs (PTZ command AUTO, its aux byte); 0 when it stands still */
    int cruiseMode;
    int cruiseMax = 4;
    int cruiseStay = 10;
    /** the track cruising now (0 all points), -1 none */
    int cruiseActive = -1;
    boolean cruiseEnabled = false;
    boolean cruiseAuto = false;
    final TreeMap<Integer, Track> tracks = new TreeMap<>();

    /** the alarm buzzer (siren) switch of 32822/32824 */
    boolean buzzer = false;
    /** the alarm light switch of 1090 */
    boolean alarmLight = false;
    /** the alarm tone of 1052/1054: its id, 0 the built-in tone */
    int alarmTone = 0;

    /** battery strategy of 1166/1164: the StrategyMode value, record duration, plans (16 bytes each) */
    int batteryStrategy = 0;
    int strategyRecordDuration = 0;
    byte[] strategyPlans = new byte[0];

    /** custom body (human shape) detection of 37378/37376: detection and tracking switches, sensitivity */
    int bodyDetection = 1;
    int bodyTracking = 0;
    int bodySensitivity = 2;

    /** capabilities the camera reports in the "feature" map of its properties (e.g. "ExtInstructions") */
    final Map<String, String> features = new HashMap<>();

    // other
    /** the installed firmware, in the eight-digit form the app shows as major.minor.sub.revision */
    String firmwareVersion = "01000000";
    int rebootCount = 0;
    /** what the last call command (770) and answer (1104) carried */
    int callRequest = 0;
    int callAnswer = 0;
    boolean speaking = false;
    long talkBackBytes = 0;
    boolean awakeKept = false;
    /** last IP configuration sent with 1120 (120 bytes), null until one was sent */
    byte[] ipConfig;
    long videoFramesSent = 0;
    /** every command id received after the password check, in order */
    final List<Integer> received = new ArrayList<>();
    /** commands the stand-in has no answer for, in the order they came */
    final List<Integer> unanswered = new ArrayList<>();

    StandInCamera(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
