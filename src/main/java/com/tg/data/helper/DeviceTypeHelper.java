/*
 * Classifies device type codes by comparing them with a fixed set of code strings. Some checks use
 * case-sensitive substring matches, so one code can satisfy several of them; others need an exact
 * match, and some of those ignore case. A second group of checks reads the input as JSON and tests
 * one field of it, through isContains. Every check returns false for null or empty input rather
 * than throwing.
 */
package com.tg.data.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.StringUtils;

/**
 * 设备类型辅助工具
 */
public class DeviceTypeHelper {
    /**
     * 仅WIFI设备
     */
    public static final String DEVICE_WIFI = "wifi";
    /**
     * 插电的低功耗门铃
     */
    public static final String DEVICE_DOORBELL = "doorbellwifi";
    /**
     * 有CBS的电池门铃
     */
    public static final String DEVICE_LPDOORBELL = "lpdoorbellwifi";
    /**
     * 插电的Lamp Smart Cam
     */
    public static final String DEVICE_LAMP = "LampCamWifi";
    /**
     * 插电的Lamp Web Chat
     */
    public static final String DEVICE_WEB_LAMP = "LampWebCam";
    /**
     * 无CBS的电池锁门铃
     */
    public static final String DEVICE_LOCKBELL = "lockbell";
    /**
     * 有CBS的电池锁门铃
     */
    public static final String DEVICE_LPLOCKBELL = "lplockbell";
    /**
     * 4G：低功耗用，普通的就是插电的
     */
    public static final String DEVICE_SIM = "sim";
    /**
     * 行车记录仪
     */
    public static final String DEVICE_DRSIM = "drsim";
    /**
     * 4G 行车记录仪
     */
    public static final String DEVICE_LPDRSIM = "lpdrsim";
    /**
     * 行车记录仪 wifi
     */
    private static final String DEVICE_DRWIFI = "drwifi";
    /**
     * WIFI鸟类喂食器
     */
    private static final String DEVICE_BIRD_FEEDER_WIFI = "birdfeederwifi";
    /**
     * WIFI低功耗鸟类喂食器
     */
    private static final String DEVICE_BIRD_FEEDER_LP_WIFI = "lpbirdfeederwifi";
    private static final String DEVICE_BIRD_FEEDER_SIM = "birdfeedersim";

    private static final String DEVICE_BIRD_FEEDER = "birdfeeder";
    private static final String DEVICE_LPSIM = "lpsim";
    private static final String DEVICE_LPWIFI = "lpwifi";
    private static final String DEVICE_LAN = "lan";
    private static final String DEVICE_LP = "lp";

    /**
     * Matched against lowercased text in isLockBellCode, so the URL fragment looks like
     * "c=lockbell".
     */
    private static final String LOCK_BELL_URL = "c=" + DEVICE_LOCKBELL;

    /**
     * 判断是否包含SIM模块
     *
     * @param device 设备code
     * @return 包含true，其他false
     */
    public static boolean is4GDevice(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        // Substring match, so "sim", "lpsim", "drsim", "lpdrsim" and "birdfeedersim" all count as
        // 4G.
        return device.contains(DEVICE_SIM);
    }

    /**
     * 电池 4G 设备
     *
     * @param device 设备code
     */
    public static boolean isBattery4GDevice(String device) {
        // Exact, case-sensitive match; calling equals on the constant keeps null input safe.
        return DEVICE_LPSIM.equals(device);
    }

    public static boolean isWifiDevice(String device) {
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        // Case-sensitive substring, so "lpdoorbellwifi" and "drwifi" match but "LampCamWifi" does
        // not.
        return device.contains(DEVICE_WIFI);
    }

    /**
     * 判断是否电池设备
     *
     * @param device 设备code
     * @return 包含true，其他false
     */
    public static boolean isBatteryDevice(String device) {
        // 门铃也按电池设备处理
        if (isDoorBell(device)) {
            return true;
        }
        // Any code containing "lp" counts, e.g. "lpsim" or "lpdrsim" gives true, while
        // "lplockbell" is excluded in any letter case.
        return !StringUtils.isEmpty(device) && device.contains(DEVICE_LP) && !device.equalsIgnoreCase(DEVICE_LPLOCKBELL);
    }

    /**
     * 是否是LAN设备
     *
     * @param device 设备code
     */
    public static boolean isLanDevice(String device) {
        return DEVICE_LAN.equals(device);
    }

    /**
     * 电池WIFI设备
     *
     * @param device 设备code
     */
    public static boolean isBatteryWifiDevice(String device) {
        return DEVICE_LPWIFI.equals(device);
    }

    /**
     * 电池设备，即电池或太阳能供电的设备
     *
     * @param device 设备code
     */
    public static boolean isBattery(String device) {
        // Reads the "power" field of a JSON code, so {"power":"Battery"} and {"power":"solar"}
        // both give true.
        return isContains(device, "power", "battery") || isSolar(device);
    }

    /**
     * 是否是太阳能供电
     *
     * @param device 设备code
     */
    public static boolean isSolar(String device) {
        return isContains(device, "power", "solar");
    }

    /**
     * 电池类设备
     */
    public static boolean isActiveDoorBellDevice(String device) {
        return DEVICE_LPDOORBELL.equalsIgnoreCase(device);
    }

    /**
     * 电池类设备
     */
    public static boolean isPassiveDoorBellDevice(String device) {
        return DEVICE_DOORBELL.equalsIgnoreCase(device);
    }

    public static boolean isDoorBell(String device) {
        return isActiveDoorBellDevice(device) || isPassiveDoorBellDevice(device);
    }

    public static boolean isLockBell(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        // Also matches "lplockbell", since it contains "lockbell"; use isPassiveLockBell for an
        // exact match.
        return device.contains(DEVICE_LOCKBELL);
    }

    /**
     * 无CBS的锁门铃，就是不能发指令唤醒
     *
     * @param device 设备code
     */
    public static boolean isPassiveLockBell(String device) {
        return StringUtils.equalsIgnoreCase(device, DEVICE_LOCKBELL);
    }

    /**
     * 有CBS不一定是在线的还是。。。。。。注意
     */
    public static boolean isLpLockBell(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        return device.contains(DEVICE_LPLOCKBELL);
    }

    public static boolean isLockBellCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        // The whole input is lowercased first, so text containing "C=LockBell" matches, while
        // "c=lplockbell" does not contain "c=lockbell" and gives false.
        return code.toLowerCase().contains(LOCK_BELL_URL);
    }

    public static boolean isCar(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        // Any code containing "dr" counts: "drsim", "lpdrsim" and "drwifi" all give true.
        return device.contains("dr");
    }

    public static boolean isCarWifiDevice(String device) {
        return DEVICE_DRWIFI.equals(device);
    }

    public static boolean isLamp(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        return device.equalsIgnoreCase(DEVICE_LAMP) || device.equalsIgnoreCase(DEVICE_WEB_LAMP);
    }

    /**
     * 是否是鸟类喂食器WIFI设备
     *
     * @param device 设备code
     */
    public static boolean isWIFIBirdFeeder(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        return device.equalsIgnoreCase(DEVICE_BIRD_FEEDER_WIFI);
    }

    /**
     * 是否是鸟类喂食器低功耗WIFI设备
     *
     * @param device 设备code
     */
    public static boolean isLpWIFIBirdFeeder(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        return device.equalsIgnoreCase(DEVICE_BIRD_FEEDER_LP_WIFI);
    }

    /**
     * 是否是鸟类喂食器4G设备
     *
     * @param device 设备code
     */
    public static boolean isSimBirdFeeder(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        return device.equalsIgnoreCase(DEVICE_BIRD_FEEDER_SIM);
    }

    public static boolean isBirdFeeder(String device) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }
        // Case-sensitive substring, so "birdfeederwifi", "lpbirdfeederwifi" and "birdfeedersim"
        // all match.
        return device.contains(DEVICE_BIRD_FEEDER);
    }

    /**
     * 判断该设备是否为 Only WIFI 能力（即wifi AHD 带长焦，或带转镜面）
     *
     * @param device 设备code
     */
    public static boolean isOnlyWifiDevice(String device) {
        // Unlike isWifiDevice, only the exact lowercase code "wifi" matches, not codes that merely
        // contain it.
        return !TextUtils.isEmpty(device) && device.equals(DEVICE_WIFI);
    }

    /****
     * 获取组合设备的MultiChannels, 中间带逗号(,)
     * @param jsonString APPActivateConfig 的值
     * @return 获取组合设备的MultiChannels, 中间带逗号(,)
     */
    public static String getMultiChannels(String jsonString) {
        // Empty input and input that fails to parse both give an empty string.
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            if (jsonObject != null) {
                // A comma-separated channel list such as "1,2" is returned as stored in the JSON.
                return jsonObject.getString("MultiChannels");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Parses the input as a JSON object, reads the field named key and checks, ignoring case,
     * whether that field contains value. Input that is not JSON, or JSON without the key, throws
     * inside the try block; that exception is swallowed and the method returns false.
     */
    public static boolean isContains(String device, String key, String value) {
        if (StringUtils.isEmpty(device)) {
            return false;
        }

        try {
            JSONObject jsonObject = JSONObject.parseObject(device);
            if (jsonObject != null) {
                String temp = jsonObject.getString(key);
                // For isSolar with {"power":"Solar"}: "solar" contains "solar", giving true.
                return temp.toLowerCase().contains(value
                        .toLowerCase());
            }
        } catch (Throwable ignored) {

        }

        return false;
    }

    public static boolean isPPCS(String device) {
        return isContains(device, "protocol", "ppcs");
    }

    public static boolean isWebrtc(String device) {
        // Substring test, so a protocol of "tgwebrtc2" also satisfies this check; test isWebrtc2
        // first when the two must be told apart.
        return isContains(device, "protocol", "tgwebrtc");
    }

    public static boolean isWebrtc2(String device) {
        return isContains(device, "protocol", "tgwebrtc2");
    }
    public static boolean isRelay(String device) {
        return isContains(device, "protocol", "tgrelay");
    }

    public static boolean hasSimCard(String device) {
        // Same test as is4GDevice: any code containing "sim".
        return !StringUtils.isEmpty(device) && device.contains(DEVICE_SIM);
    }

}
