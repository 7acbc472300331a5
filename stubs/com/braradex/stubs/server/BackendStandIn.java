// A stand-in for the app's backend (/api/v1/..., envelope {code,msg,data}) and the SDK's platform
// API (v2/..., envelope {ok,code,msg,requestid,data}, plus the hub v1/ep/hub), written from the
// app's calls. It is a small in-memory HTTP server on a free localhost port for tests: accounts with
// verification codes, tokens, devices and their bind tokens, shares, services and alarm messages.
// Nothing is sent (no SMS or e-mail), so a test reads the codes with lastCode(); value-added
// services are "unpaid" until a test grants one with grantService().
package com.braradex.stubs.server;

import com.braradex.stubs.camera.CameraStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    // app backend error codes (code 0 is success)
    static final int APP_UNAUTHORIZED = 401;
    static final int APP_BAD_REQUEST = 400;
    static final int APP_NOT_FOUND = 404;
    static final int APP_CONFLICT = 409;
    static final int APP_BAD_CODE = 1001;
    static final int APP_BAD_PASSWORD = 1002;

    /** How long a verification code stays valid. */
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000L;
    /** Token lifetime the sign-in answers announce, in seconds. */
    static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String baseUrl = "";

    private int nextUserId = 10001;
    private int nextShareId = 1;
    private long nextServiceId = 1;
    private long nextMessageSeq = 1;

    private final Map<String, StandInAccount> accountsByName = new LinkedHashMap<>();
    private final Map<String, StandInAccount> byAppToken = new HashMap<>();
    private final Map<String, StandInAccount> byTgToken = new HashMap<>();
    /** Verification codes sent, by "account|SCENE": {code, expiry millis}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** The last code sent to each account name, whatever the scene. */
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> wechatCodes = new HashMap<>();
    private final Map<String, StandInDevice> devices = new LinkedHashMap<>();
    /** Bind tokens reported by cameras: token -> {device id, user id}. */
    private final Map<String, String[]> reportedBindTokens = new HashMap<>();
    /** Share codes: code -> {device id, expiry millis}. */
    private final Map<String, String[]> shareCodes = new HashMap<>();
    /** firmware offered per device: {version, description}; installed versions of devices without a camera stand-in */
    private final Map<String, String[]> firmwareOffers = new HashMap<>();
    private final Map<String, String> firmwareInstalled = new HashMap<>();
    /** Upgrade-status checks still to be answered with a server error (HTTP 503). */
    private int firmwareStatusFailures;
    private final Map<String, String> decryptionKeys = new HashMap<>();
    private final List<StandInDevice.Message> messages = new ArrayList<>();
    /** Gift packages by device: each {service_type, package_id, service_id, name, title, price}. */
    private final Map<String, List<JsonObject>> gifts = new HashMap<>();
    private JsonObject customerWechat;
    /** The camera stand-in that the platform's relay leads to, null while none is attached. */
    private CameraStandIn camera;

    // ------------------------------------------------------------------------------------------
    // life cycle

    /** Starts the server on a free localhost port and returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                StandInCall call = new StandInCall(exchange);
                synchronized (BackendStandIn.this) {
                    dispatch(call);
                }
            } catch (RuntimeException e) {
                byte[] bytes = ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes();
                exchange.sendResponseHeaders(500, bytes.length);
                exchange.getResponseBody().write(bytes);
            } finally {
                exchange.close();
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port + "/";
        return port;
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {   // not held while stopping: a request in progress needs the lock to finish
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** "http://127.0.0.1:{port}/", the host of every service (app API, open API, hub, h5). */
    public synchronized String baseUrl() {
        return baseUrl;
    }

    // ------------------------------------------------------------------------------------------
    // test-side calls (what the real backend would learn from cameras, shops and SMS gateways)

    /** Creates an account as if it had registered; returns its user id. */
    public synchronized int addAccount(String name, String password) {
        StandInAccount existing = accountsByName.get(name);
        if (existing != null) return existing.id;
        StandInAccount account = new StandInAccount(nextUserId++, name, password);
        accountsByName.put(name, account);
        return account.id;
    }

    /** The last verification code "sent" to the account name (phone or e-mail), or null. */
    public synchronized String lastCode(String accountName) {
        return lastCodes.get(accountName);
    }

    /** Binds a camera to the account (a Wi-Fi camera, online). */
    public synchronized void addDevice(String accountName, String deviceId, String deviceName) {
        addDevice(accountName, deviceId, deviceName, "wifi");
    }

    /** Binds a camera to the account; connectWay is "wifi", "sim" (4G) or "lan". */
    public synchronized void addDevice(String accountName, String deviceId, String deviceName, String connectWay) {
        StandInAccount owner = requireAccount(accountName);
        StandInDevice device = devices.get(deviceId);
        if (device == null) {
            device = new StandInDevice(deviceId, deviceName, owner.id);
            devices.put(deviceId, device);
            setOnline(deviceId, true);
        }
        device.ownerId = owner.id;
        device.name = deviceName;
        device.connectWay = connectWay;
    }

    /**
     * Devices the camera stand-in knows get connection info naming its relay (tg_relay) and
     * "protocol":"tgrelay" in their attributes; its cameras report the bindings they are given here.
     */
    public synchronized void attachCamera(CameraStandIn camera) {
        this.camera = camera;
        camera.reportBindingsTo(this::bindingReported);
    }

    /** A camera that is online but bound to nobody (to be bound by id, v2/device/bind). */
    public synchronized void addUnboundDevice(String deviceId, String connectWay) {
        StandInDevice device = new StandInDevice(deviceId, deviceId, 0);
        device.connectWay = connectWay;
        devices.put(deviceId, device);
        setOnline(deviceId, true);
    }

    /**
     * A camera that got the app's binding configuration (QR code, AP or Bluetooth) reports its bind
     * token and user id to the platform: the camera is bound to that user, and the pre-bind status
     * of the token answers its id.
     */
    public synchronized void reportBinding(String bindingConfiguration, String deviceId) {
        JsonObject conf = JsonParser.parseString(bindingConfiguration).getAsJsonObject();
        bindingReported(deviceId, Integer.parseInt(conf.get("user_id").getAsString()), conf.get("bind_token").getAsString());
    }

    /** A camera reports the user id and bind token it was given (as in {@link #reportBinding}). */
    public synchronized void bindingReported(String deviceId, int userId, String token) {
        StandInDevice device = devices.get(deviceId);
        if (device == null) {
            device = new StandInDevice(deviceId, deviceId, userId);
            devices.put(deviceId, device);
        }
        device.ownerId = userId;
        setOnline(deviceId, true);
        reportedBindTokens.put(token, new String[]{deviceId, String.valueOf(userId)});
    }

    public synchronized void setOnline(String deviceId, boolean online) {
        StandInDevice device = requireDevice(deviceId);
        long now = System.currentTimeMillis() / 1000;
        if (online && !device.online) device.upAt = now;
        if (!online && device.online) device.downAt = now;
        device.online = online;
    }

    public synchronized void setBattery(String deviceId, int percent, boolean charging) {
        StandInDevice device = requireDevice(deviceId);
        device.batteryQoe = percent;
        device.batteryCharging = charging;
        device.batteryAt = System.currentTimeMillis() / 1000;
    }

    public synchronized void setThumbnail(String deviceId, String url) {
        StandInDevice device = requireDevice(deviceId);
        device.thumbnailUrl = url;
        device.thumbnailAt = System.currentTimeMillis() / 1000;
    }

    /** The device's abilities text as the platform's device list gives it ("abilities"). */
    public synchronized void setAbilities(String deviceId, String abilities) {
        requireDevice(deviceId).abilities = abilities;
    }

    /**
     * Grants a value-added service bought for the device, from startSeconds to endSeconds (epoch
     * seconds); type "storage" (cloud storage) or "traffic" (4G data). Only tests grant services.
     */
    public synchronized void grantService(String deviceId, String type, long startSeconds, long endSeconds) {
        requireDevice(deviceId).services.add(new StandInDevice.Service(nextServiceId++, type, startSeconds, endSeconds));
    }

    /** Grants a service in force from now for the given number of days. */
    public synchronized void grantService(String deviceId, String type, int days) {
        long now = System.currentTimeMillis() / 1000;
        grantService(deviceId, type, now, now + days * 86400L);
    }

    /** A free package offered for the device (/api/v1/device/gift_devices). */
    public synchronized void addGift(String deviceId, String serviceType, long packageId, long serviceId,
                                     String name, String title, double price) {
        JsonObject gift = new JsonObject();
        gift.addProperty("service_type", serviceType);
        gift.addProperty("package_id", packageId);
        gift.addProperty("service_id", serviceId);
        gift.addProperty("name", name);
        gift.addProperty("title", title);
        gift.addProperty("price", price);
        gifts.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(gift);
    }

    /** An alarm message the camera reported; times in epoch seconds. Returns the message id. */
    public synchronized String addMessage(String deviceId, long timeSeconds, String tagLabel, String tagName) {
        requireDevice(deviceId);
        String id = deviceId + ":" + (nextMessageSeq++);
        messages.add(new StandInDevice.Message(id, deviceId, timeSeconds, timeSeconds + 30, tagLabel, tagName,
                "", deviceId + "/events/" + timeSeconds));
        return id;
    }

    /** A recording uploaded to cloud storage; times in epoch seconds. */
    public synchronized void addRecord(String deviceId, long startSeconds, long endSeconds, String ossId) {
        requireDevice(deviceId).records.add(new StandInDevice.Record(startSeconds, endSeconds, ossId));
    }

    /** The customer-service WeChat contact (/api/v1/customer/wechat); unset, the endpoint answers an error. */
    public synchronized void setCustomerWechat(long id, String wechatId, String wechatUrl, String accountName,
                                               String customerName) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("wechat_id", wechatId);
        o.addProperty("wechat_url", wechatUrl);
        o.addProperty("account_name", accountName);
        o.addProperty("customer_name", customerName);
        customerWechat = o;
    }

    /** WeChat answers this authorization code for the account (the WeChat login). */
    public synchronized void addWechatCode(String code, String accountName) {
        requireAccount(accountName);
        wechatCodes.put(code, accountName);
    }

    /** Revokes the account's tokens, as a sign-in on another phone does. */
    public synchronized void expireSession(String accountName) {
        revokeTokens(requireAccount(accountName));
    }

    /** Account names the YT data-reporting service got a token request for (A9), in order. */
    public synchronized List<String> ytReported() {
        return new ArrayList<>(ytReported);
    }

    private final List<String> ytReported = new ArrayList<>();

    /** YT OAuth token (form: grant_type brirolin_user, brirolin_user_id, phone/email): the user must exist. */
    private void ytToken(StandInCall c) throws IOException {
        StandInAccount user = null;
        for (StandInAccount a : accountsByName.values()) {
            if (String.valueOf(a.id).equals(c.str("brirolin_user_id"))) user = a;
        }
        JsonObject out = new JsonObject();
        if (!"brirolin_user".equals(c.str("grant_type")) || user == null) {
            out.addProperty("error", "invalid_grant");
            c.bare(400, out);
            return;
        }
        ytReported.add(user.name);
        out.addProperty("access_token", "yt-" + java.util.UUID.randomUUID());
        out.addProperty("expires_in", 3600);
        out.addProperty("token_type", "Bearer");
        c.bare(200, out);
    }

    public synchronized boolean isSignedIn(String accountName) {
        StandInAccount a = accountsByName.get(accountName);
        return a != null && a.accessToken != null;
    }

    public synchronized String nicknameOf(String accountName) {
        return requireAccount(accountName).nickname;
    }

    /** Ids of the devices the account owns or has been shared, in binding order. */
    public synchronized List<String> devicesOf(String accountName) {
        StandInAccount a = requireAccount(accountName);
        List<String> out = new ArrayList<>();
        for (StandInDevice d : devices.values()) if (canSee(a, d)) out.add(d.id);
        return out;
    }

    /** Account names the device is shared with. */
    public synchronized List<String> sharedWith(String deviceId) {
        List<String> out = new ArrayList<>();
        for (StandInDevice.Share s : requireDevice(deviceId).shares) {
            StandInAccount a = accountById(s.userId);
            if (a != null) out.add(a.name);
        }
        return out;
    }

    /** The owner shares the device with the account (as v2/device/share does, from another phone). */
    public synchronized void shareDevice(String deviceId, String accountName) {
        requireDevice(deviceId).shares.add(new StandInDevice.Share(nextShareId++, requireAccount(accountName).id, 1));
    }

    /** A share code the owner made for the device (as v2/device/share/code does), valid 30 minutes. */
    public synchronized String newShareCode(String deviceId) {
        String code = newToken().substring(0, 16);
        shareCodes.put(code, new String[]{requireDevice(deviceId).id, String.valueOf(System.currentTimeMillis() + 1800 * 1000L)});
        return code;
    }

    /** The device's name on the platform. */
    /** Offers a firmware version for the device (what the version query lists as available). */
    public synchronized void offerFirmware(String deviceId, String version, String description) {
        firmwareOffers.put(requireDevice(deviceId).id, new String[]{version, description});
    }

    /** The next upgrade-status check fails with a server error (HTTP 503), as a busy backend now and then does. */
    public synchronized void failNextFirmwareStatus() {
        firmwareStatusFailures++;
    }

    private String firmwareOf(String deviceId) {
        if (camera != null && camera.hasCamera(deviceId)) return camera.firmwareVersion(deviceId);
        return firmwareInstalled.getOrDefault(deviceId, "");
    }

    /** The time zone the platform keeps for the device ("offset,zone id"). */
    public synchronized String timezoneOf(String deviceId) {
        return requireDevice(deviceId).timezone;
    }

    public synchronized String deviceNameOf(String deviceId) {
        return requireDevice(deviceId).name;
    }

    /** The device a live share code is for, or null. */
    public synchronized String deviceOfShareCode(String code) {
        String[] entry = shareCodes.get(code);
        return entry == null || System.currentTimeMillis() >= Long.parseLong(entry[1]) ? null : entry[0];
    }

    public synchronized boolean isUnDisturbOn(String deviceId) {
        return requireDevice(deviceId).undisturbOn;
    }

    public synchronized boolean isPushEnabled(String deviceId) {
        return requireDevice(deviceId).pushEnable;
    }

    /** The least time between two alarm notifications of the device, in seconds. */
    public synchronized int pushIntervalOf(String deviceId) {
        return requireDevice(deviceId).pushInterval;
    }

    /** The push id the account's phone registered (v2/push/id), or null. */
    public synchronized String pushIdOf(String accountName) {
        return requireAccount(accountName).pushId;
    }

    private int logUploads;

    /** How many diagnostics files (log uploads) the phone sent. */
    public synchronized int logUploads() {
        return logUploads;
    }

    public synchronized int messageCount(String deviceId) {
        int n = 0;
        for (StandInDevice.Message m : messages) if (m.deviceId.equals(deviceId)) n++;
        return n;
    }

    private StandInAccount requireAccount(String name) {
        StandInAccount a = accountsByName.get(name);
        if (a == null) throw new IllegalArgumentException("no account " + name);
        return a;
    }

    private StandInDevice requireDevice(String deviceId) {
        StandInDevice d = devices.get(deviceId);
        if (d == null) throw new IllegalArgumentException("no device " + deviceId);
        return d;
    }

    // ------------------------------------------------------------------------------------------
    // routing

    private static final Pattern PRE_BIND = Pattern.compile("/v2/device/pre-bind/status/([^/]+)");
    private static final Pattern SHARE_LIST = Pattern.compile("/v2/device/share/list/([^/]+)");
    private static final Pattern DECRYPTION_KEY = Pattern.compile("/v2/device/video-decryption-key/([^/]+)");
    private static final Pattern SERVICES = Pattern.compile("/v2/value-added-service/device/([^/]+)");
    private static final Pattern STORAGE_TOKEN = Pattern.compile("/v2/cloud/storage-token/([^/]+)");
    private static final Pattern RECORDS = Pattern.compile("/v2/cloud/records/([^/]+)/([^/]+)");
    private static final Pattern EVENTS_OF_DATE = Pattern.compile("/v2/cloud/events/([^/]+)/([^/]+)");
    private static final Pattern EVENTS_OF_RANGE = Pattern.compile("/v2/cloud/events/([^/]+)/([^/]+)/([^/]+)");
    private static final Pattern EVENT = Pattern.compile("/v2/cloud/event/([^/]+)");
    private static final Pattern FIRMWARE_VERSION = Pattern.compile("/v2/device/firmware/version/([^/]+)");
    private static final Pattern FIRMWARE_STATUS = Pattern.compile("/v2/device/firmware/upgrade-status/([^/]+)");
    private static final Pattern SWITCHER = Pattern.compile("/v2/cloud/switcher/([^/]+)");

    private void dispatch(StandInCall c) throws IOException {
        String p = c.path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String m = c.method;
        if (p.startsWith("/api/v1/")) {
            app(c, m, p);
        } else if (p.equals("/v1/ep/hub") && m.equals("GET")) {
            hub(c);
        } else if (p.startsWith("/v2/")) {
            platform(c, m, p);
        } else if (p.startsWith("/cdn/") && m.equals("GET")) {
            cdnObject(c, p);
        } else if (p.equals("/connect/token") && m.equals("POST")) {
            ytToken(c);
        } else {
            c.notFound();
        }
    }

    private void app(StandInCall c, String m, String p) throws IOException {
        switch (m + " " + p) {
            case "POST /api/v1/user/send_code": sendCode(c); return;
            case "POST /api/v1/user/verify_code": verifyCode(c); return;
            case "POST /api/v1/user/register": register(c); return;
            case "POST /api/v1/user/login": login(c); return;
            case "POST /api/v1/user/login/code": codeLogin(c); return;
            case "POST /api/v1/user/login/wechat": wechatLogin(c); return;
            case "PATCH /api/v1/user/pwd/reset": resetPassword(c); return;
            default: break;
        }
        StandInAccount a = byAppToken.get(c.authorization);
        boolean known = p.startsWith("/api/v1/user") || p.startsWith("/api/v1/customer/")
                || p.startsWith("/api/v1/services/") || p.startsWith("/api/v1/device/");
        if (!known) {
            c.notFound();
            return;
        }
        if (a == null) {
            c.app(APP_UNAUTHORIZED, "token invalid", null);
            return;
        }
        switch (m + " " + p) {
            case "POST /api/v1/user/refresh_token": refreshToken(c, a); return;
            case "GET /api/v1/user/logout": logout(c, a); return;
            case "PATCH /api/v1/user/pwd": updatePassword(c, a); return;
            case "DELETE /api/v1/user": destroy(c, a); return;
            case "GET /api/v1/user": c.app(0, "success", userInfoModel(a)); return;
            case "PATCH /api/v1/user/info": updateNickname(c, a); return;
            case "GET /api/v1/user/search": searchAccount(c); return;
            case "POST /api/v1/user/tg_uid": accountsByIds(c); return;
            case "GET /api/v1/customer/wechat":
                if (customerWechat == null) c.app(APP_NOT_FOUND, "no customer service configured", null);
                else c.app(0, "success", customerWechat);
                return;
            case "GET /api/v1/services/user": servicesOfUser(c, a); return;
            case "GET /api/v1/device/gift_devices": giftDevices(c, a); return;
            case "GET /api/v1/device/undisturb_switchs": unDisturbSwitches(c, a); return;
            case "POST /api/v1/device/set_undisturb_switchs": setUnDisturbSwitches(c, a); return;
            case "GET /api/v1/device/info": deviceInfo(c, a); return;
            default: c.notFound();
        }
    }

    private void platform(StandInCall c, String m, String p) throws IOException {
        StandInAccount a = byTgToken.get(c.authorization);
        if (a == null) {
            // the SDK hands a 401 to its UnauthorizedDispatcher (signed out / signed in elsewhere)
            c.platform(401, 401, "Unauthorized", null);
            return;
        }
        Matcher x;
        if (m.equals("GET") && p.equals("/v2/auth/token")) {
            JsonObject token = new JsonObject();
            token.addProperty("id", a.id);
            c.platform(200, 200, "ok", token);
        } else if (m.equals("GET") && p.equals("/v2/user")) {
            c.platform(200, 200, "ok", sdkUserInfo(a));
        } else if (m.equals("POST") && p.equals("/v2/user/logout")) {
            a.tgAccessToken = null;
            byTgToken.remove(c.authorization);
            c.platform(200, 200, "ok", null);
        } else if (m.equals("POST") && p.equals("/v2/push/id")) {
            a.pushId = c.str("id");
            a.pushChannel = c.str("channel");
            c.platform(200, 200, "ok", null);
        } else if (m.equals("POST") && p.equals("/v2/device/list")) {
            deviceList(c, a);
        } else if (m.equals("POST") && p.equals("/v2/device/online")) {
            perDevice(c, a, "online");
        } else if (m.equals("POST") && p.equals("/v2/device/thumbnail")) {
            perDevice(c, a, "thumbnail");
        } else if (m.equals("POST") && p.equals("/v2/stats/battery")) {
            perDevice(c, a, "battery");
        } else if (m.equals("POST") && p.equals("/v2/device/tz/modify")) {
            StandInDevice d = ownDevice(c, a, c.str("device_id"));
            if (d == null) return;
            d.timezone = c.str("tz");
            c.platform(200, 200, "ok", null);
        } else if (m.equals("POST") && p.equals("/v2/device/tz")) {
            perDevice(c, a, "tz");
        } else if (m.equals("POST") && p.equals("/v2/device/connection")) {
            // only cameras of an attached camera stand-in have a transport: its relay
            JsonObject tokens = new JsonObject();
            for (String id : c.str("device_id").split(",")) {
                StandInDevice d = devices.get(id.trim());
                if (d == null || !canSee(a, d) || camera == null || !camera.hasCamera(d.id)) continue;
                JsonObject info = new JsonObject();
                info.addProperty("password", camera.passwordOf(d.id));
                info.addProperty("p2p_type", "relay");
                info.addProperty("p2p_id", d.id);
                info.addProperty("p2p_platform", "tgrelay");
                info.addProperty("tg_relay", camera.relayAddress());
                info.add("tg_webrtc", new JsonArray());
                info.addProperty("p2p_state_server", "");
                info.addProperty("tgwebrtc2", "");
                tokens.add(d.id, info);
            }
            c.platform(200, 200, "ok", tokens);
        } else if (m.equals("POST") && p.equals("/v2/device/rename")) {
            StandInDevice d = ownDevice(c, a, c.str("device_id"));
            if (d == null) return;
            d.name = c.str("name");
            c.platform(200, 200, "ok", null);
        } else if (m.equals("GET") && (x = FIRMWARE_VERSION.matcher(p)).matches()) {
            StandInDevice d = seenDevice(c, a, x.group(1));
            if (d == null) return;
            JsonObject version = new JsonObject();
            JsonObject current = new JsonObject();
            current.addProperty("version", firmwareOf(d.id));
            version.add("current", current);
            String[] offer = firmwareOffers.get(d.id);
            if (offer != null && !offer[0].equals(firmwareOf(d.id))) {
                JsonObject available = new JsonObject();
                available.addProperty("version", offer[0]);
                available.addProperty("description", offer[1]);
                available.addProperty("force", false);
                version.add("available", available);
            }
            c.platform(200, 200, "ok", version);
        } else if (m.equals("POST") && p.equals("/v2/device/firmware/upgrade")) {
            StandInDevice d = ownDevice(c, a, c.str("device_id"));
            if (d == null) return;
            String[] offer = firmwareOffers.get(d.id);
            if (offer == null || !offer[0].equals(c.str("version"))) {
                c.platform(200, 404, "no such firmware for the device", null);
                return;
            }
            if (camera != null && camera.hasCamera(d.id)) camera.setFirmwareVersion(d.id, offer[0]);
            else firmwareInstalled.put(d.id, offer[0]);
            c.platform(200, 200, "ok", null);
        } else if (m.equals("GET") && (x = FIRMWARE_STATUS.matcher(p)).matches()) {
            StandInDevice d = seenDevice(c, a, x.group(1));
            if (d == null) return;
            if (firmwareStatusFailures > 0) {
                firmwareStatusFailures--;
                c.platform(503, 503, "service unavailable", null);
                return;
            }
            String[] offer = firmwareOffers.get(d.id);
            boolean done = offer != null && offer[0].equals(firmwareOf(d.id));
            JsonObject status = new JsonObject();
            status.addProperty("status", done ? 2 : 0);
            status.addProperty("current_version", firmwareOf(d.id));
            status.addProperty("progress", done ? 100 : 0);
            c.platform(200, 200, "ok", status);
        } else if (m.equals("POST") && p.equals("/v2/device/unbind")) {
            StandInDevice d = ownDevice(c, a, c.str("device_id"));
            if (d == null) return;
            devices.remove(d.id);
            c.platform(200, 200, "ok", null);
        } else if (m.equals("POST") && p.equals("/v2/device/bind")) {
            bindDirectly(c, a);
        } else if (m.equals("GET") && (x = PRE_BIND.matcher(p)).matches()) {
            preBindStatus(c, a, x.group(1));
        } else if (m.equals("GET") && (x = DECRYPTION_KEY.matcher(p)).matches()) {
            decryptionKey(c, a, x.group(1));
        } else if (m.equals("GET") && (x = SHARE_LIST.matcher(p)).matches()) {
            shareList(c, a, x.group(1));
        } else if (m.equals("POST") && p.equals("/v2/device/share")) {
            share(c, a);
        } else if (m.equals("POST") && p.equals("/v2/device/share/remove")) {
            removeShare(c, a);
        } else if (m.equals("POST") && p.equals("/v2/device/share/quit")) {
            quitShare(c, a);
        } else if (m.equals("POST") && p.equals("/v2/device/share/code")) {
            createShareCode(c, a);
        } else if (m.equals("POST") && p.equals("/v2/device/share/code/accept")) {
            acceptShareCode(c, a);
        } else if (m.equals("GET") && (x = SERVICES.matcher(p)).matches()) {
            valueAddedServices(c, a, x.group(1));
        } else if (m.equals("GET") && (x = STORAGE_TOKEN.matcher(p)).matches()) {
            storageToken(c, a, x.group(1));
        } else if (m.equals("GET") && (x = RECORDS.matcher(p)).matches()) {
            records(c, a, x.group(1), x.group(2));
        } else if (m.equals("POST") && p.equals("/v2/cloud/event")) {
            eventsByDate(c, a);
        } else if (m.equals("POST") && p.equals("/v2/cloud/event/delete-by-id")) {
            deleteEventsById(c, a);
        } else if (m.equals("POST") && p.equals("/v2/cloud/event/delete-by-range")) {
            deleteEventsByRange(c, a);
        } else if (m.equals("GET") && (x = EVENTS_OF_RANGE.matcher(p)).matches()) {
            eventsOfDays(c, a, x.group(1), x.group(2), x.group(3));
        } else if (m.equals("GET") && (x = EVENTS_OF_DATE.matcher(p)).matches()) {
            eventsOfDays(c, a, x.group(1), x.group(2), x.group(2));
        } else if (m.equals("GET") && (x = EVENT.matcher(p)).matches()) {
            event(c, a, x.group(1));
        } else if (m.equals("POST") && p.equals("/v2/cloud/filter")) {
            categories(c, a);
        } else if ((x = SWITCHER.matcher(p)).matches() && (m.equals("GET") || m.equals("POST"))) {
            pushSwitcher(c, a, x.group(1), m.equals("POST"));
        } else if (m.equals("POST") && p.equals("/v2/stats/report/log-file")) {
            // a diagnostics file (logs) uploaded as a multipart form: kept as a count, numbered
            logUploads++;
            c.platform(200, 200, "ok", new com.google.gson.JsonPrimitive("log-" + logUploads));
        } else {
            c.notFound();
        }
    }

    private void hub(StandInCall c) throws IOException {
        JsonObject hub = new JsonObject();
        hub.addProperty("api", baseUrl);
        hub.addProperty("openapi", baseUrl);
        hub.addProperty("region", c.str("region"));
        hub.addProperty("h5", baseUrl);
        hub.addProperty("stat", baseUrl + "v2/stats/report/log-file");
        c.platform(200, 200, "ok", hub);
    }

    // ------------------------------------------------------------------------------------------
    // app backend: accounts

    private String accountName(StandInCall c) {
        return c.str("username", "user_name", "userName", "account", "accountName", "account_name");
    }

    private void sendCode(StandInCall c) throws IOException {
        String name = accountName(c);
        String scene = c.str("scene").toUpperCase(Locale.ROOT);
        if (name.isEmpty() || scene.isEmpty()) {
            c.app(APP_BAD_REQUEST, "account and scene required", null);
            return;
        }
        boolean exists = accountsByName.containsKey(name);
        if (scene.equals("REGISTER") && exists) {
            c.app(APP_CONFLICT, "account already registered", null);
            return;
        }
        if (!scene.equals("REGISTER") && !exists) {
            c.app(APP_NOT_FOUND, "account not registered", null);
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(name + "|" + scene, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MILLIS)});
        lastCodes.put(name, code);
        c.app(0, "success", "");
    }

    /** Whether the code is the one last sent to the account for the scene and still valid. */
    private boolean codeMatches(String name, String scene, String code) {
        String[] sent = codes.get(name + "|" + scene);
        return sent != null && sent[0].equals(code) && System.currentTimeMillis() < Long.parseLong(sent[1]);
    }

    private void verifyCode(StandInCall c) throws IOException {
        String name = accountName(c);
        String scene = c.str("scene").toUpperCase(Locale.ROOT);
        if (!codeMatches(name, scene, c.str("code"))) {
            c.app(APP_BAD_CODE, "verification code invalid", null);
            return;
        }
        // a check only: the code is spent by the call it was sent for (register, reset, code login)
        StandInAccount a = accountsByName.get(name);
        c.app(0, "success", loginModel(a == null ? 0 : a.id, "", ""));
    }

    private void register(StandInCall c) throws IOException {
        String name = accountName(c);
        String password = c.str("password", "pwd");
        String code = c.str("verifyCode", "verify_code", "code");
        if (accountsByName.containsKey(name)) {
            c.app(APP_CONFLICT, "account already registered", null);
            return;
        }
        if (password.isEmpty()) {
            c.app(APP_BAD_REQUEST, "password required", null);
            return;
        }
        if (!codeMatches(name, "REGISTER", code)) {
            c.app(APP_BAD_CODE, "verification code invalid", null);
            return;
        }
        codes.remove(name + "|REGISTER");
        addAccount(name, password);
        StandInAccount a = accountsByName.get(name);
        a.countryCode = c.str("countryCode", "country_code");
        a.language = c.str("preferredLanguage", "preferred_language");
        c.app(0, "success", registerModel(a));
    }

    private void login(StandInCall c) throws IOException {
        StandInAccount a = accountsByName.get(accountName(c));
        if (a == null) {
            c.app(APP_NOT_FOUND, "account not registered", null);
            return;
        }
        if (!a.password.equals(c.str("password", "pwd"))) {
            c.app(APP_BAD_PASSWORD, "wrong password", null);
            return;
        }
        signIn(c, a);
    }

    private void codeLogin(StandInCall c) throws IOException {
        String name = accountName(c);
        StandInAccount a = accountsByName.get(name);
        if (a == null) {
            c.app(APP_NOT_FOUND, "account not registered", null);
            return;
        }
        if (!codeMatches(name, "LOGIN", c.str("code"))) {
            c.app(APP_BAD_CODE, "verification code invalid", null);
            return;
        }
        codes.remove(name + "|LOGIN");
        signIn(c, a);
    }

    private void wechatLogin(StandInCall c) throws IOException {
        String name = wechatCodes.remove(c.str("code"));
        if (name == null) {
            c.app(APP_BAD_CODE, "wechat code invalid", null);
            return;
        }
        signIn(c, accountsByName.get(name));
    }

    /** A sign-in issues new tokens; the ones of an earlier sign-in stop working (single sign-in). */
    private void signIn(StandInCall c, StandInAccount a) throws IOException {
        revokeTokens(a);
        a.accessToken = newToken();
        a.tgAccessToken = newToken();
        byAppToken.put(a.accessToken, a);
        byTgToken.put(a.tgAccessToken, a);
        c.app(0, "success", loginModel(a.id, a.accessToken, a.tgAccessToken));
    }

    private void revokeTokens(StandInAccount a) {
        if (a.accessToken != null) byAppToken.remove(a.accessToken);
        if (a.tgAccessToken != null) byTgToken.remove(a.tgAccessToken);
        a.accessToken = null;
        a.tgAccessToken = null;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }

    private void resetPassword(StandInCall c) throws IOException {
        String name = accountName(c);
        StandInAccount a = accountsByName.get(name);
        if (a == null) {
            c.app(APP_NOT_FOUND, "account not registered", null);
            return;
        }
        String password = c.str("password", "pwd");
        if (password.isEmpty()) {
            c.app(APP_BAD_REQUEST, "password required", null);
            return;
        }
        if (!codeMatches(name, "FORGET", c.str("verifyCode", "verify_code", "code"))) {
            c.app(APP_BAD_CODE, "verification code invalid", null);
            return;
        }
        codes.remove(name + "|FORGET");
        a.password = password;
        c.app(0, "success", "");
    }

    private void refreshToken(StandInCall c, StandInAccount a) throws IOException {
        byAppToken.remove(a.accessToken);
        a.accessToken = newToken();
        byAppToken.put(a.accessToken, a);
        c.app(0, "success", loginModel(a.id, a.accessToken, a.tgAccessToken == null ? "" : a.tgAccessToken));
    }

    private void logout(StandInCall c, StandInAccount a) throws IOException {
        revokeTokens(a);
        c.app(0, "success", "");
    }

    private void updatePassword(StandInCall c, StandInAccount a) throws IOException {
        String oldPwd = c.str("oldPwd", "old_pwd", "oldPassword", "old_password");
        String newPwd = c.str("newPwd", "new_pwd", "newPassword", "new_password", "pwd");
        if (!a.password.equals(oldPwd)) {
            c.app(APP_BAD_PASSWORD, "wrong password", null);
            return;
        }
        if (newPwd.isEmpty()) {
            c.app(APP_BAD_REQUEST, "password required", null);
            return;
        }
        a.password = newPwd;
        c.app(0, "success", "");
    }

    /** Deletes the account: its devices are unbound and its shares end. */
    private void destroy(StandInCall c, StandInAccount a) throws IOException {
        revokeTokens(a);
        accountsByName.remove(a.name);
        devices.values().removeIf(d -> d.ownerId == a.id);
        for (StandInDevice d : devices.values()) d.shares.removeIf(s -> s.userId == a.id);
        messages.removeIf(msg -> !devices.containsKey(msg.deviceId));
        c.app(0, "success", "");
    }

    private void updateNickname(StandInCall c, StandInAccount a) throws IOException {
        if (!c.has("nickName") && !c.has("nick_name") && !c.has("nickname")) {
            c.app(APP_BAD_REQUEST, "nickname required", null);
            return;
        }
        a.nickname = c.str("nickName", "nick_name", "nickname");
        c.app(0, "success", "");
    }

    private void searchAccount(StandInCall c) throws IOException {
        StandInAccount found = null;
        if (c.has("user_name")) found = accountsByName.get(c.str("user_name"));
        else if (c.has("user_id")) found = accountById(c.integer(0, "user_id"));
        // no such user: tg uid 0, the app then shares by the typed name
        c.app(0, "success", tgAccountInfo(found));
    }

    private void accountsByIds(StandInCall c) throws IOException {
        JsonArray list = new JsonArray();
        for (String id : c.list("ids", "user_ids", "tg_uids")) {
            StandInAccount a;
            try {
                a = accountById((int) Double.parseDouble(id));
            } catch (NumberFormatException e) {
                a = null;
            }
            if (a != null) list.add(tgAccountInfo(a));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        c.app(0, "success", data);
    }

    private StandInAccount accountById(int id) {
        for (StandInAccount a : accountsByName.values()) if (a.id == id) return a;
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // app backend: devices

    /** The device's attributes; with "protocol":"tgrelay" when the camera stand-in has it. */
    private String attrsOf(StandInDevice d) {
        if (camera == null || !camera.hasCamera(d.id)) return d.attrs;
        JsonObject attrs = d.attrs.isEmpty() ? new JsonObject() : JsonParser.parseString(d.attrs).getAsJsonObject();
        attrs.addProperty("protocol", "tgrelay");
        return attrs.toString();
    }

    private boolean canSee(StandInAccount a, StandInDevice d) {
        if (d.ownerId == a.id) return true;
        for (StandInDevice.Share s : d.shares) if (s.userId == a.id) return true;
        return false;
    }

    /** The devices among the "device_ids" the account may see (all of its devices when absent). */
    private List<StandInDevice> visible(StandInAccount a, List<String> ids) {
        List<StandInDevice> out = new ArrayList<>();
        if (ids.isEmpty()) {
            for (StandInDevice d : devices.values()) if (canSee(a, d)) out.add(d);
        } else {
            for (String id : ids) {
                StandInDevice d = devices.get(id);
                if (d != null && canSee(a, d)) out.add(d);
            }
        }
        return out;
    }

    private void servicesOfUser(StandInCall c, StandInAccount a) throws IOException {
        JsonObject map = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (StandInDevice d : visible(a, c.list("device_ids"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("device_id", d.id);
            entry.add("storage", serviceState(d, "storage", now));
            entry.add("mobile_data", serviceState(d, "traffic", now));
            map.add(d.id, entry);
        }
        c.app(0, "success", map);
    }

    /**
     * {status 0 never bought / 1 expired / 2 in force, expire_time: whole days to the end, negative
     * once past (the app shows a negative one as "expired N days ago"); 0 when never bought}.
     */
    private JsonObject serviceState(StandInDevice d, String type, long now) {
        StandInDevice.Service latest = null;
        for (StandInDevice.Service s : d.services) {
            if (s.type.equals(type) && (latest == null || s.endTime > latest.endTime)) latest = s;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", latest == null ? 0 : latest.inForce() ? 2 : 1);
        o.addProperty("expire_time", latest == null ? 0 : (int) ((latest.endTime - now) / 86400));
        return o;
    }

    private void giftDevices(StandInCall c, StandInAccount a) throws IOException {
        String type = c.str("service_type");
        JsonObject map = new JsonObject();
        for (StandInDevice d : visible(a, c.list("device_ids"))) {
            JsonArray list = new JsonArray();
            for (JsonObject g : gifts.getOrDefault(d.id, List.of())) {
                if (type.isEmpty() || type.equals(g.get("service_type").getAsString())) list.add(g);
            }
            map.add(d.id, list);
        }
        c.app(0, "success", map);
    }

    private void unDisturbSwitches(StandInCall c, StandInAccount a) throws IOException {
        JsonObject map = new JsonObject();
        for (StandInDevice d : visible(a, c.list("device_ids"))) map.add(d.id, unDisturbSwitchModel(d, a));
        c.app(0, "success", map);
    }

    private void setUnDisturbSwitches(StandInCall c, StandInAccount a) throws IOException {
        JsonElement items = c.params.get("items");
        if (items == null || !items.isJsonArray()) {
            c.app(APP_BAD_REQUEST, "items required", null);
            return;
        }
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String id = firstString(item, "deviceId", "device_id");
            StandInDevice d = devices.get(id);
            if (d == null || !canSee(a, d)) {
                c.app(APP_NOT_FOUND, "no device " + id, null);
                return;
            }
            JsonElement on = firstPresent(item, "isUnDisturbOn", "is_undisturb_on", "is_un_disturb_on", "status");
            if (on != null) d.undisturbOn = on.getAsJsonPrimitive().isBoolean() ? on.getAsBoolean() : on.getAsInt() != 0;
        }
        c.app(0, "success", "");
    }

    private void deviceInfo(StandInCall c, StandInAccount a) throws IOException {
        StandInDevice d = devices.get(c.str("device_id"));
        if (d == null || !canSee(a, d)) {
            c.app(APP_NOT_FOUND, "no device", null);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("device_name", d.name);
        o.addProperty("actived", "1");
        o.addProperty("ai_abilities", d.aiAbilities);
        o.addProperty("attrs", attrsOf(d));
        o.addProperty("current_version", "");
        o.addProperty("device_type", d.connectWay);
        o.addProperty("ext_attrs", d.extAttrs);
        o.addProperty("firmware_id", "");
        o.addProperty("iccid", "");
        o.addProperty("imei", "");
        o.addProperty("sdk_lib_version", 0);
        o.addProperty("timezone", d.timezone);
        o.addProperty("uuid", d.id);
        o.addProperty("operator", "");
        o.addProperty("card_type", "");
        c.app(0, "success", o);
    }

    // ------------------------------------------------------------------------------------------
    // app backend: response models (field names of com.braradex.core.network.model)

    private JsonObject loginModel(int userId, String accessToken, String tgAccessToken) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", accessToken);
        o.addProperty("tg_access_token", tgAccessToken);
        o.addProperty("user_id", userId);
        o.addProperty("expires_in", accessToken.isEmpty() ? 0 : TOKEN_LIFETIME_SECONDS);
        o.addProperty("open_id", "");
        return o;
    }

    private JsonObject registerModel(StandInAccount a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.id);
        return o;
    }

    private JsonObject userInfoModel(StandInAccount a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.id);
        o.addProperty("nick_name", a.nickname);
        return o;
    }

    private JsonObject tgAccountInfo(StandInAccount a) {
        JsonObject o = new JsonObject();
        o.addProperty("tg_uid", a == null ? 0 : a.id);
        o.addProperty("nickname", a == null ? "" : a.nickname);
        o.addProperty("user_name", a == null ? "" : a.name);
        return o;
    }

    private JsonObject unDisturbSwitchModel(StandInDevice d, StandInAccount a) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", d.id);
        o.addProperty("status", d.undisturbOn);
        o.addProperty("uid", String.valueOf(a.id));
        o.addProperty("via", "");
        return o;
    }

    private static JsonElement firstPresent(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    private static String firstString(JsonObject o, String... keys) {
        JsonElement e = firstPresent(o, keys);
        return e == null ? "" : e.getAsString();
    }

    // ------------------------------------------------------------------------------------------
    // platform: devices

    private JsonObject sdkUserInfo(StandInAccount a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("nickname", a.nickname);
        o.addProperty("user_name", a.name);
        o.addProperty("email", a.name.contains("@") ? a.name : "");
        o.addProperty("phone", a.name.contains("@") ? "" : a.name);
        return o;
    }

    /** Answers 404 and returns null unless the account may see the device. */
    private StandInDevice seenDevice(StandInCall c, StandInAccount a, String id) throws IOException {
        StandInDevice d = devices.get(id);
        if (d == null || !canSee(a, d)) {
            c.platform(200, 404, "device not found", null);
            return null;
        }
        return d;
    }

    /** Answers 403 and returns null unless the account owns the device. */
    private StandInDevice ownDevice(StandInCall c, StandInAccount a, String id) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d != null && d.ownerId != a.id) {
            c.platform(200, 403, "not the owner of the device", null);
            return null;
        }
        return d;
    }

    private void deviceList(StandInCall c, StandInAccount a) throws IOException {
        String id = c.str("device_id", "uuid");
        String name = c.str("name");
        int offset = Math.max(0, c.integer(0, "offset"));
        int limit = c.integer(10, "limit");
        List<StandInDevice> matching = new ArrayList<>();
        for (StandInDevice d : devices.values()) {
            if (!canSee(a, d)) continue;
            if (!id.isEmpty() && !id.equals(d.id)) continue;
            if (!name.isEmpty() && !d.name.contains(name)) continue;
            matching.add(d);
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < matching.size() && (limit <= 0 || i < offset + limit); i++) {
            StandInDevice d = matching.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("device_id", d.id);
            o.addProperty("device_name", d.name);
            o.addProperty("connect_way", d.connectWay);
            o.addProperty("product_name", d.productName);
            o.addProperty("product_key", d.productKey);
            o.addProperty("is_owner", d.ownerId == a.id);
            o.addProperty("abilities", d.abilities);
            o.addProperty("attrs", attrsOf(d));
            o.addProperty("ext_attrs", d.extAttrs);
            o.addProperty("ai_abilities", d.aiAbilities);
            items.add(o);
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("total", matching.size());
        c.platform(200, 200, "ok", page);
    }

    /** v2/device/online, v2/device/thumbnail, /v2/stats/battery, v2/device/tz: a map by device id. */
    private void perDevice(StandInCall c, StandInAccount a, String what) throws IOException {
        JsonObject map = new JsonObject();
        for (String id : c.list("device_id")) {
            StandInDevice d = devices.get(id);
            if (d == null || !canSee(a, d)) continue;
            JsonObject o = new JsonObject();
            switch (what) {
                case "online":
                    o.addProperty("is_online", d.online);
                    o.addProperty("up_at", d.upAt);
                    o.addProperty("down_at", d.downAt);
                    o.addProperty("live_time", d.online ? System.currentTimeMillis() / 1000 - d.upAt : 0);
                    break;
                case "thumbnail":
                    o.addProperty("url", d.thumbnailUrl);
                    o.addProperty("updated_at", d.thumbnailAt);
                    break;
                case "battery":
                    if (d.batteryQoe < 0) continue; // never reported
                    o.addProperty("qoe", d.batteryQoe);
                    o.addProperty("low", d.batteryQoe <= 20);
                    o.addProperty("charging", d.batteryCharging);
                    o.addProperty("updated_at", d.batteryAt);
                    break;
                default:
                    o.addProperty("tz", d.timezone);
            }
            map.add(d.id, o);
        }
        c.platform(200, 200, "ok", map);
    }

    private void preBindStatus(StandInCall c, StandInAccount a, String token) throws IOException {
        String[] reported = reportedBindTokens.get(token);
        if (reported == null) {
            c.platform(200, 404, "bind token not reported yet", null);
        } else if (Integer.parseInt(reported[1]) != a.id) {
            c.platform(200, 403, "bind token of another user", null);
        } else {
            JsonObject match = new JsonObject();
            match.addProperty("device_id", reported[0]);
            c.platform(200, 200, "ok", match);
        }
    }

    private void bindDirectly(StandInCall c, StandInAccount a) throws IOException {
        StandInDevice d = devices.get(c.str("uuid", "device_id"));
        if (d == null || !d.online) {
            c.platform(200, 404, "device not online", null);
        } else if (d.ownerId != 0 && d.ownerId != a.id) {
            c.platform(200, 51934, "device bound by another user", null);
        } else {
            d.ownerId = a.id;
            String tz = c.str("tz");
            if (!tz.isEmpty()) d.timezone = tz;
            c.platform(200, 200, "ok", null);
        }
    }

    /** The device's video decryption key (made on first use). */
    private String videoKeyOf(String deviceId) {
        return decryptionKeys.computeIfAbsent(deviceId, k -> newToken().substring(0, 32));
    }

    private void decryptionKey(StandInCall c, StandInAccount a, String id) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d == null) return;
        JsonObject value = new JsonObject();
        value.addProperty("value", videoKeyOf(id));
        JsonObject map = new JsonObject();
        map.add(id, value);
        c.platform(200, 200, "ok", map);
    }

    // ------------------------------------------------------------------------------------------
    // platform: sharing

    private void shareList(StandInCall c, StandInAccount a, String id) throws IOException {
        StandInDevice d = ownDevice(c, a, id);
        if (d == null) return;
        JsonArray list = new JsonArray();
        for (StandInDevice.Share s : d.shares) {
            StandInAccount user = accountById(s.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("share_type", s.type);
            o.addProperty("user_id", s.userId);
            o.addProperty("nickname", user == null ? "" : user.nickname);
            o.addProperty("created_at", s.createdAt);
            list.add(o);
        }
        c.platform(200, 200, "ok", list);
    }

    private void share(StandInCall c, StandInAccount a) throws IOException {
        StandInDevice d = ownDevice(c, a, c.str("device_id"));
        if (d == null) return;
        StandInAccount user = c.has("user_id") ? accountById(c.integer(0, "user_id")) : accountsByName.get(c.str("user_name"));
        if (user == null) {
            c.platform(200, 404, "user not found", null);
        } else if (user.id == a.id) {
            c.platform(200, 400, "cannot share with yourself", null);
        } else if (canSee(user, d)) {
            c.platform(200, 409, "already shared with the user", null);
        } else {
            d.shares.add(new StandInDevice.Share(nextShareId++, user.id, 1));
            c.platform(200, 200, "ok", null);
        }
    }

    private void removeShare(StandInCall c, StandInAccount a) throws IOException {
        StandInDevice d = ownDevice(c, a, c.str("device_id"));
        if (d == null) return;
        int shareId = c.integer(-1, "share_id");
        if (d.shares.removeIf(s -> s.id == shareId)) c.platform(200, 200, "ok", null);
        else c.platform(200, 404, "share not found", null);
    }

    private void quitShare(StandInCall c, StandInAccount a) throws IOException {
        StandInDevice d = devices.get(c.str("device_id"));
        if (d != null && d.shares.removeIf(s -> s.userId == a.id)) c.platform(200, 200, "ok", null);
        else c.platform(200, 404, "device not shared with you", null);
    }

    private void createShareCode(StandInCall c, StandInAccount a) throws IOException {
        StandInDevice d = ownDevice(c, a, c.str("device_id"));
        if (d == null) return;
        int expire = c.integer(1800, "expire");
        String code = newToken().substring(0, 16);
        shareCodes.put(code, new String[]{d.id, String.valueOf(System.currentTimeMillis() + expire * 1000L)});
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("expire", expire);
        c.platform(200, 200, "ok", data);
    }

    private void acceptShareCode(StandInCall c, StandInAccount a) throws IOException {
        String[] entry = shareCodes.get(c.str("code"));
        StandInDevice d = entry == null ? null : devices.get(entry[0]);
        if (d == null || System.currentTimeMillis() >= Long.parseLong(entry[1])) {
            c.platform(200, 404, "share code invalid or expired", null);
        } else if (canSee(a, d)) {
            c.platform(200, 409, "device already yours", null);
        } else {
            d.shares.add(new StandInDevice.Share(nextShareId++, a.id, 2));
            c.platform(200, 200, "ok", null);
        }
    }

    // ------------------------------------------------------------------------------------------
    // platform: value-added services and cloud storage

    /** filter 0: every service bought; any other filter: the services in force only. */
    private void valueAddedServices(StandInCall c, StandInAccount a, String id) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d == null) return;
        int filter = c.integer(0, "filter");
        JsonArray items = new JsonArray();
        for (StandInDevice.Service s : d.services) {
            if (filter != 0 && !s.inForce()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("device_id", d.id);
            o.addProperty("name", s.type.equals("storage") ? "Cloud storage" : "4G data");
            o.addProperty("service_type", s.type);
            o.addProperty("status", s.inForce() ? 1 : 0);
            o.addProperty("start_time", s.startTime);
            o.addProperty("end_time", s.endTime);
            JsonObject abilities = new JsonObject();
            JsonObject ability = new JsonObject();
            if (s.type.equals("storage")) {
                ability.addProperty("recording_mode", "event");
                ability.addProperty("cycle_days", 7);
                abilities.add("storage", ability);
            } else {
                ability.addProperty("limit_mode", "unlimited");
                ability.addProperty("total", 0);
                abilities.add("traffic", ability);
            }
            o.add("abilities", abilities);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("total", items.size());
        c.platform(200, 200, "ok", data);
    }

    private boolean storageInForce(StandInDevice d) {
        for (StandInDevice.Service s : d.services) if (s.type.equals("storage") && s.inForce()) return true;
        return false;
    }

    private void storageToken(StandInCall c, StandInAccount a, String id) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d == null) return;
        if (!storageInForce(d)) {
            c.platform(200, 403, "no cloud storage service", null);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_key_id", newToken().substring(0, 16));
        o.addProperty("access_key_secret", newToken());
        o.addProperty("security_token", newToken());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        o.addProperty("expiration", iso.format(System.currentTimeMillis() + 3600_000L));
        o.addProperty("bucket", d.id + "-cdn");
        o.addProperty("endpoint", baseUrl + "cdn/" + d.id);
        o.addProperty("region", "local");
        o.addProperty("platform", "ali");
        c.platform(200, 200, "ok", o);
    }

    private void records(StandInCall c, StandInAccount a, String id, String date) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d == null) return;
        JsonArray list = new JsonArray();
        long[] day = dayRange(date, date);
        if (storageInForce(d) && day != null) {
            for (StandInDevice.Record r : d.records) {
                if (r.startTime < day[0] || r.startTime >= day[1]) continue;
                JsonObject o = new JsonObject();
                o.addProperty("start_time", r.startTime);
                o.addProperty("end_time", r.endTime);
                o.addProperty("ossid", r.ossId);
                list.add(o);
            }
        }
        c.platform(200, 200, "ok", list);
    }

    /** The time zone the camera reported to the platform ("offset,zone id", as v2/device/tz answers it). */
    public synchronized void setTimezone(String deviceId, String tz) {
        requireDevice(deviceId).timezone = tz;
    }

    /** How many objects (5 s segments of recordings or event clips) the storage's CDN served for the device. */
    public synchronized int clipObjectsServed(String deviceId) {
        return clipObjectsServed.getOrDefault(deviceId, 0);
    }

    private final Map<String, Integer> clipObjectsServed = new HashMap<>();

    private static final Pattern CDN_OBJECT =
            Pattern.compile("/cdn/([^/]+)/(.+)/(\\d{4}/\\d{2}/\\d{2}/\\d{2}/\\d{2}-\\d{2})\\.data");
    /** Each object holds this much video; the JPEG frames in it are this far apart. */
    static final long SEGMENT_MILLIS = 5000;
    static final long FRAME_MILLIS = 200;

    /**
     * The storage token's CDN endpoint: GET cdn/{device}/{ossId}/yyyy/MM/dd/HH/mm-ss.data (time in
     * the device's zone), the 5 s segment from that time of the device's recording or event clip
     * with that storage id; 404 where nothing was recorded, 403 without cloud storage in force. As
     * the SDK's cloud decoder reads it: frames of a 16-byte big-endian header {subType, media type,
     * key frame (short), length, timestamp ms into the clip, encode type} and the payload: a
     * timestamp frame (type 0, UTC seconds little-endian), then the camera's JPEG frame (type 10)
     * DES-encrypted (encode type 1) with the device's video decryption key.
     */
    private void cdnObject(StandInCall c, String p) throws IOException {
        Matcher x = CDN_OBJECT.matcher(p);
        StandInDevice d = x.matches() ? devices.get(x.group(1)) : null;
        if (d == null) {
            c.bytes(404, new byte[0]);
            return;
        }
        if (!storageInForce(d)) {
            c.bytes(403, new byte[0]);
            return;
        }
        SimpleDateFormat keyTime = new SimpleDateFormat("yyyy/MM/dd/HH/mm-ss", Locale.ROOT);
        keyTime.setTimeZone(zoneOf(d));
        long at;
        try {
            at = keyTime.parse(x.group(3)).getTime();
        } catch (java.text.ParseException e) {
            c.bytes(404, new byte[0]);
            return;
        }
        String ossId = x.group(2);
        long[] clip = null;   // {start, end} in ms of the clip that has the segment
        for (StandInDevice.Record r : d.records) {
            if (r.ossId.equals(ossId) && r.startTime * 1000 < at + SEGMENT_MILLIS && at < r.endTime * 1000) {
                clip = new long[]{r.startTime * 1000, r.endTime * 1000};
            }
        }
        for (StandInDevice.Message msg : messages) {
            if (msg.deviceId.equals(d.id) && msg.ossId.equals(ossId)
                    && msg.time * 1000 < at + SEGMENT_MILLIS && at < msg.endTime * 1000) {
                clip = new long[]{msg.time * 1000, msg.endTime * 1000};
            }
        }
        if (clip == null) {
            c.bytes(404, new byte[0]);
            return;
        }
        long from = Math.max(at, clip[0]);
        long to = Math.min(at + SEGMENT_MILLIS, clip[1]);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] utc = java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt((int) (from / 1000)).array();
        out.write(cloudFrame(0, 0, from - clip[0], 0, utc));
        byte[] jpeg = desEncrypt(videoKeyOf(d.id), CameraStandIn.FRAME_JPEG);
        for (long t = from; t < to; t += FRAME_MILLIS) out.write(cloudFrame(10, 1, t - clip[0], 1, jpeg));
        clipObjectsServed.merge(d.id, 1, Integer::sum);
        c.bytes(200, out.toByteArray());
    }

    private static byte[] cloudFrame(int mediaType, int keyFrame, long timestamp, int encodeType, byte[] payload) {
        java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(16 + payload.length);   // big-endian
        frame.put((byte) 0).put((byte) mediaType).putShort((short) keyFrame);
        frame.putInt(payload.length).putInt((int) timestamp).putInt(encodeType).put(payload);
        return frame.array();
    }

    /** DES (ECB, PKCS5) with the first 8 bytes of the key text, as the app's decoder undoes it. */
    private static byte[] desEncrypt(String key, byte[] data) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] k = java.util.Arrays.copyOf(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), 8);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec(k)));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's zone: the zone id of its time zone text, else its GMT offset, else this machine's. */
    private static java.util.TimeZone zoneOf(StandInDevice d) {
        String[] parts = d.timezone == null ? new String[0] : d.timezone.split(",");
        for (int i = parts.length - 1; i >= 0; i--) {
            String part = parts[i].trim();
            if (part.contains("/") || part.startsWith("GMT")) return java.util.TimeZone.getTimeZone(part);
        }
        return java.util.TimeZone.getDefault();
    }

    // ------------------------------------------------------------------------------------------
    // platform: alarm messages

    /** [start, end) in seconds of the days from..to ("yyyy-MM-dd" or "yyyyMMdd"), local time. */
    private static long[] dayRange(String from, String to) {
        Calendar start = parseDay(from);
        Calendar end = parseDay(to);
        if (start == null || end == null) return null;
        end.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{start.getTimeInMillis() / 1000, end.getTimeInMillis() / 1000};
    }

    private static Calendar parseDay(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() != 8) return null;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
                Integer.parseInt(digits.substring(6, 8)));
        return cal;
    }

    private JsonObject messageJson(StandInDevice.Message msg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", msg.id);
        o.addProperty("ossid", msg.ossId);
        o.addProperty("time", msg.time);
        o.addProperty("end_time", msg.endTime);
        o.addProperty("image", msg.image);
        o.addProperty("thumbnail", msg.image);
        o.addProperty("can_play", storageInForce(devices.get(msg.deviceId)));
        JsonObject tag = new JsonObject();
        tag.addProperty("label", msg.tagLabel);
        tag.addProperty("name", msg.tagName);
        o.add("tag", tag);
        return o;
    }

    /** Messages of the devices in [from, to), tagged with one of the labels (any when empty), newest first. */
    private List<StandInDevice.Message> select(List<StandInDevice> ds, long from, long to, List<String> labels) {
        Set<String> ids = new LinkedHashSet<>();
        for (StandInDevice d : ds) ids.add(d.id);
        List<StandInDevice.Message> out = new ArrayList<>();
        for (StandInDevice.Message msg : messages) {
            if (!ids.contains(msg.deviceId) || msg.time < from || msg.time >= to) continue;
            if (!labels.isEmpty() && !labels.contains(msg.tagLabel) && !labels.contains("_all_")) continue;
            out.add(msg);
        }
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    private JsonObject page(List<StandInDevice.Message> all, int offset, int limit) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && (limit <= 0 || i < offset + limit); i++) {
            items.add(messageJson(all.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("items", items);
        return page;
    }

    private void eventsByDate(StandInCall c, StandInAccount a) throws IOException {
        long[] day = dayRange(c.str("date"), c.str("date"));
        if (day == null) {
            c.platform(200, 400, "bad date", null);
            return;
        }
        List<StandInDevice.Message> all = select(visible(a, c.list("device_id")), day[0], day[1], c.list("tag", "tags"));
        c.platform(200, 200, "ok", page(all, c.integer(0, "offset"), c.integer(30, "limit")));
    }

    private void eventsOfDays(StandInCall c, StandInAccount a, String id, String from, String to) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d == null) return;
        long[] days = dayRange(from, to);
        if (days == null) {
            c.platform(200, 400, "bad date", null);
            return;
        }
        List<StandInDevice.Message> all = select(List.of(d), days[0], days[1], c.list("tags", "tag"));
        // the one-day query answers every message of the day; the range query pages
        boolean paged = !from.equals(to) || c.has("limit");
        c.platform(200, 200, "ok", paged ? page(all, c.integer(0, "offset"), c.integer(30, "limit")) : page(all, 0, 0));
    }

    private void event(StandInCall c, StandInAccount a, String messageId) throws IOException {
        for (StandInDevice.Message msg : messages) {
            if (msg.id.equals(messageId) && canSee(a, devices.get(msg.deviceId))) {
                c.platform(200, 200, "ok", messageJson(msg));
                return;
            }
        }
        c.platform(200, 404, "message not found", null);
    }

    private void deleteEventsById(StandInCall c, StandInAccount a) throws IOException {
        List<String> ids = c.list("id");
        if (ids.isEmpty()) {
            c.platform(200, 400, "id required", null);
            return;
        }
        messages.removeIf(msg -> ids.contains(msg.id) && canSee(a, devices.get(msg.deviceId)));
        c.platform(200, 200, "ok", null);
    }

    /** start_time/end_time in seconds; 0 leaves that end open. */
    private void deleteEventsByRange(StandInCall c, StandInAccount a) throws IOException {
        List<StandInDevice> ds = visible(a, c.list("device_id"));
        long from = c.integer(0, "start_time");
        long to = c.integer(0, "end_time");
        Set<String> ids = new LinkedHashSet<>();
        for (StandInDevice d : ds) ids.add(d.id);
        messages.removeIf(msg -> ids.contains(msg.deviceId) && msg.time >= from && (to == 0 || msg.time < to));
        c.platform(200, 200, "ok", null);
    }

    /** The categories (tags) of the devices' messages. */
    private Map<String, String> categoriesOf(List<StandInDevice> ds) {
        Set<String> ids = new LinkedHashSet<>();
        for (StandInDevice d : ds) ids.add(d.id);
        Map<String, String> out = new LinkedHashMap<>();
        for (StandInDevice.Message msg : messages) {
            if (ids.contains(msg.deviceId)) out.putIfAbsent(msg.tagLabel, msg.tagName);
        }
        return out;
    }

    private void categories(StandInCall c, StandInAccount a) throws IOException {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : categoriesOf(visible(a, c.list("device_id"))).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("label", e.getKey());
            o.addProperty("name", e.getValue());
            list.add(o);
        }
        c.platform(200, 200, "ok", list);
    }

    private void pushSwitcher(StandInCall c, StandInAccount a, String id, boolean update) throws IOException {
        StandInDevice d = seenDevice(c, a, id);
        if (d == null) return;
        if (update) {
            if (c.has("enable")) d.pushEnable = c.params.get("enable").getAsBoolean();
            if (c.has("interval")) d.pushInterval = c.integer(d.pushInterval, "interval");
            JsonElement und = c.params.get("undisturbed");
            if (und != null && und.isJsonObject()) {
                JsonObject u = und.getAsJsonObject();
                if (u.has("enable") && !u.get("enable").isJsonNull()) d.undisturbedEnable = u.get("enable").getAsBoolean();
                if (u.has("start") && !u.get("start").isJsonNull()) d.undisturbedStart = u.get("start").getAsString();
                if (u.has("end") && !u.get("end").isJsonNull()) d.undisturbedEnd = u.get("end").getAsString();
            }
            if (c.has("switcher")) d.pushTrigger = new LinkedHashSet<>(c.list("switcher"));
            c.platform(200, 200, "ok", null);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("enable", d.pushEnable);
        o.addProperty("interval", d.pushInterval);
        JsonObject u = new JsonObject();
        u.addProperty("enable", d.undisturbedEnable);
        u.addProperty("start", d.undisturbedStart);
        u.addProperty("end", d.undisturbedEnd);
        o.add("undisturbed", u);
        Map<String, String> known = categoriesOf(List.of(d));
        Set<String> trigger = d.triggerOrNull();
        if (trigger != null) for (String label : trigger) known.putIfAbsent(label, label);
        JsonArray switcher = new JsonArray();
        for (Map.Entry<String, String> e : known.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("label", e.getKey());
            s.addProperty("name", e.getValue());
            s.addProperty("enable", trigger == null || trigger.contains(e.getKey()));
            switcher.add(s);
        }
        o.add("switcher", switcher);
        c.platform(200, 200, "ok", o);
    }
}
