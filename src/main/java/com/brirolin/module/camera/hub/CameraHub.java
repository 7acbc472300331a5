/*
 * Holds one process-wide cache of Camera objects looked up by uuid, and decides which transport
 * class to build for a device: Webrtc2Camera, WebrtcCamera, Rcclt2Camera or Cs2Camera.
 * getCamera(Device) reuses a cached camera and refreshes its fields through updateCamera. It
 * rebuilds instead when the device supports only one transport and the cached class is not that
 * one. downgrade() marks the active webrtc transport disabled for 24 hours through CameraDisable,
 * strips it from the Device, evicts the cached camera and rebuilds. The local-AP flag, the bind
 * flag and userID are shared settings that callers set and that creation and update read.
 */
package com.brirolin.module.camera.hub;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.relay.Rcclt2Camera;
import com.brirolin.module.camera.webrtc.WebRtcManager;
import com.brirolin.module.camera.webrtc.Webrtc2Camera;
import com.brirolin.module.camera.webrtc.WebrtcCamera;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class CameraHub {

    private static final String TAG = "CameraHub";
    /**
     * addCamera refuses duplicates by contains(), while uuid lookups return the first camera whose
     * uid matches.
     */
    private final List<Camera> cameras;
    /**
     * When true, creation skips webrtc2 and the userID check, and cameras get LAN search and the
     * bind flag instead of the share, key and platform data from the server.
     */
    private boolean enableLocalApConnect;
    private boolean enableDeviceBind;
    /**
     * 0 means no user is set. WebrtcCamera is then not created unless local AP mode is on.
     */
    private int userID;

    // lazily created singleton
    private static class CameraHubHolder {
        static final CameraHub cameraHub = new CameraHub();
    }

    public static CameraHub getInstance() {
        return CameraHubHolder.cameraHub;
    }

    /**
     * True only when the device qualifies for the named transport and for neither of the other
     * two. For example, a webrtc attribute with ICE servers, no ppcs and no tgwebrtc2 value is
     * only TGWEBRTC. Callers use this to ignore a disable mark that would leave such a device with
     * no transport.
     */
    private boolean isOnlyP2pDevice(Device device, String connectType) {
        boolean hasIceServers = device.getIceServers() != null && !device.getIceServers().isEmpty();
        boolean isPPCS = isPpcsEnable(device);
        boolean isWebrtcV1 = DeviceTypeHelper.isWebrtc(device.getAttributes())
                && hasIceServers;
        boolean isTgwebrtcV2 = DeviceTypeHelper.isWebrtc2(device.getAttributes())
                && !TextUtils.isEmpty(device.getTgwebrtc2());

        if (connectType.equals(CameraDisable.TGWEBRTC) && isWebrtcV1 && !isPPCS && !isTgwebrtcV2) {
            return true;
        } else if (connectType.equals(CameraDisable.TGWEBRTC2) && isTgwebrtcV2 && !isPPCS && !isWebrtcV1) {
            return true;
        } else return connectType.equals(CameraDisable.PPCS) && !isTgwebrtcV2 && isPPCS && !isWebrtcV1;
    }

    /**
     * All three conditions are required: the ppcs attribute, a non-empty p2p id, and a platform
     * string starting with "ppcs".
     */
    private boolean isPpcsEnable(Device device) {
        boolean isPPCS = !TextUtils.isEmpty(device.getP2pPlatform())
                && device.getP2pPlatform().startsWith("ppcs");

       return DeviceTypeHelper.isPPCS(device.getAttributes())
                && !TextUtils.isEmpty(device.getP2pId())
                && isPPCS;
    }

    private boolean isWebrtc2Enable(Device device) {
        CameraDisable disable = new CameraDisable(device.getUuid());
        boolean support = (DeviceTypeHelper.isWebrtc2(device.getAttributes())
                || (supportDowngrade(device)))
                && !TextUtils.isEmpty(device.getTgwebrtc2());

        TGLog.i(TAG, "createCamera: uuid = " + device.getUuid() + " isWebrtcV2 enable = " + disable.isWebrtc2Enable());
        // Support needs a non-empty tgwebrtc2 value. A disable mark is ignored when webrtc2 is the
        // device's only transport.
        return support && (disable.isWebrtc2Enable() || isOnlyP2pDevice(device, CameraDisable.TGWEBRTC2));
    }

    private boolean isWebrtcEnable(Device device) {
        CameraDisable disable = new CameraDisable(device.getUuid());
        boolean hasIceServers = device.getIceServers() != null
                && !device.getIceServers().isEmpty();

        TGLog.i(TAG, "createCamera: uuid = " + device.getUuid() + " iceOk = " + hasIceServers);
        // Same scheme as webrtc2, but it requires ICE servers instead of the tgwebrtc2 value.
        boolean support = (DeviceTypeHelper.isWebrtc(device.getAttributes())
                || supportDowngrade(device))
                && hasIceServers;
        TGLog.i(TAG, "createCamera: uuid = " + device.getUuid() + " isWebrtc enable = " + disable.isWebrtcEnable());
        return support && (disable.isWebrtcEnable() || isOnlyP2pDevice(device, CameraDisable.TGWEBRTC));
    }

    private CameraHub() {
        cameras = new LinkedList<>();
        enableLocalApConnect = false;
        enableDeviceBind = false;
        userID = 0;
    }

    @Deprecated
    public void addCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        if (cameras.contains(camera)) {
            return;
        }
        cameras.add(camera);
    }

    /**
     * Acts only when the device supports at least two transports, and it mutates the passed
     * Device. If both webrtc versions are usable, webrtc2 is dropped and marked disabled.
     * Otherwise, if the cached camera is not a Cs2Camera and ppcs is usable, the active webrtc
     * type is marked disabled and webrtc markers are stripped. If neither case applies, the final
     * getCamera just returns or refreshes the existing camera.
     */
    public Camera downgrade(Device device) {
        if (supportDowngrade(device)) {
            Camera oldCamera = getCamera(device);
            boolean isWebrtcV2 = isWebrtc2Enable(device);
            boolean isWebrtc = isWebrtcEnable(device);
            boolean isPPCS = isPpcsEnable(device);

            String timeDesc = String.format("uuid：%s  time:%s ",device.getUuid(),DateUtil.getCurrentTime());
            CameraDisable disable = new CameraDisable(device.getUuid());
            TGLog.d(TAG, "downgradDe " + JSON.toJSONString(device));
            if (isWebrtcV2 && isWebrtc) {
                // Clearing this value alone makes isWebrtc2Enable false on the rebuild, because
                // its support check needs a non-empty tgwebrtc2.
                device.setTgwebrtc2("");
                BizLogWrapper.uploadLogN("switch_webrtc2_webrtc",timeDesc);
                device.setAttributes(device.getAttributes().replace("tgwebrtc2", ""));
                removeCamera(device.getUuid());
                disable.setConnectTypeDisable("tgwebrtc2");

            } else if (!(oldCamera instanceof Cs2Camera) && isPPCS) {
                TGLog.i(TAG, "switchWebrtc2PPCS ");
                if (isWebrtcV2) {
                    device.setTgwebrtc2("");
                    disable.setConnectTypeDisable("tgwebrtc2");
                    BizLogWrapper.uploadLogN("switch_webrtc2_ppcs",timeDesc);
                }else if (isWebrtc){
                    disable.setConnectTypeDisable("tgwebrtc");
                    BizLogWrapper.uploadLogN("switch_webrtc_ppcs",timeDesc);
                }
                // String replace removes every occurrence, including the "webrtc" inside longer
                // tokens. For example, "tgwebrtc2,ppcs" becomes "tg2,ppcs".
                device.setAttributes(device.getAttributes().replace("webrtc", ""));
                device.setAttributes(device.getAttributes().replace("tgwebrtc", ""));
                removeCamera(device.getUuid());
            }
        }

        // The cached camera was removed in either branch, so this builds a new one from the
        // modified device.
        return getCamera(device);
    }

    public Camera getCamera(Device device) {
        if (device == null) {
            TGLog.i(TAG, "createCamera: device item is null");
            return null;
        }
        TGLog.i(TAG, "createCamera: device.uuid = " + device.getUuid());
        TGLog.i(TAG, "createCamera: device.p2p_id = " + device.getP2pId());
        Camera cameraHave = getCamera(device.getUuid());
        if (cameraHave != null) {
            TGLog.i(TAG, "createCamera: got cached camera");

            cameraHave.setLowPowerDevice(DeviceTypeHelper.isBattery(device.getAttributes()));
            // A single-transport device whose cached camera is of another class is evicted and
            // rebuilt rather than refreshed.
            boolean backup =
                    (!(cameraHave instanceof Webrtc2Camera) && isOnlyP2pDevice(device, CameraDisable.TGWEBRTC2)) ||
                            (!(cameraHave instanceof WebrtcCamera) && isOnlyP2pDevice(device, CameraDisable.TGWEBRTC)) ||
                            (!(cameraHave instanceof Cs2Camera) && isOnlyP2pDevice(device, CameraDisable.PPCS));
            if (!backup) {
                updateCamera(device);
                return cameraHave;
            } else {
                removeCamera(cameraHave);
            }

        }

        // Only the first comma-separated id is kept for the relay camera. For example, "a,b" gives
        // "a". Cs2Camera receives the full string.
        String subP2pId = "";
        if (!TextUtils.isEmpty(device.getP2pId())) {
            String[] p2pList = device.getP2pId().split(",");
            if (p2pList != null && p2pList.length > 0) {
                subP2pId = p2pList[0];
            }
        }
        TGLog.i(TAG, "createCamera: device.tg_relay = " + device.getRelay());
        TGLog.i(TAG, "createCamera: userID = " + userID);

        TGLog.i(TAG, "createCamera: userID = "  + userID);
        TGLog.i(TAG, "createCamera: getTgwebrtc2 = " + device.getTgwebrtc2());

        // When true, both the relay path and the ppcs path return null instead of building a
        // camera.
        boolean noP2P = TextUtils.isEmpty(subP2pId) && StringUtils.isEmpty(device.getRelay());

        Camera newCamera = null;
        boolean isWebrtcV2 = isWebrtc2Enable(device);
        boolean isWebrtc = isWebrtcEnable(device);
        boolean isPPCS = isPpcsEnable(device);

        TGLog.i(TAG, "createCamera: isWebrtcV2 = " + isWebrtcV2);
        TGLog.i(TAG, "createCamera: isWebrtc = " + isWebrtc);
        // Priority order: webrtc2 (never in local AP mode), then webrtc, then the relay attribute,
        // then the ppcs fallback.
        if (isWebrtcV2 && !enableLocalApConnect) {
            newCamera = new Webrtc2Camera(HttpConfigurations.getInstance().getAppId(),
                    device.getUuid(), device.getName(), device.getPassword(), device.getTgwebrtc2());

        } else if (isWebrtc) {
            // Returns null without caching anything, so a later call after setUserId can build the
            // camera.
            if (userID == 0 && !enableLocalApConnect) return null;
            newCamera = new WebrtcCamera(String.valueOf(userID),
                    device.getUuid(), device.getName(), device.getPassword(), JSON.toJSONString(device.getIceServers()));
        } else if (DeviceTypeHelper.isRelay(device.getAttributes())) {
            if (noP2P) {
                TGLog.i(TAG, "createCamera: p2pId empty and tg_relay empty");
                return null;
            } else {
                TGLog.i(TAG, "createCamera: create Rcclt2Camera");
                newCamera = new Rcclt2Camera(device.getUuid(), subP2pId,
                        device.getName(), device.getPassword(), device.getRelay());
            }

        } else {
            // Reaching this branch means isWebrtc is false, so the condition always holds and only
            // noP2P decides the outcome.
            if (isPPCS || enableLocalApConnect || !isWebrtc || !isWebrtcV2) {
                if (noP2P) {
                    TGLog.i(TAG, "createCamera: p2pId empty and tg_relay empty");
                    return null;
                } else {
                    TGLog.i(TAG, "createCamera: create Cs2Camera");
                    Cs2Camera camera = new Cs2Camera(device.getUuid(), device.getP2pId(),
                            device.getName(), device.getPassword());
                    camera.setP2pStateServer(device.getP2pStateServer());
                    newCamera = camera;
                }
            }
        }
        // Every path that leaves newCamera unset returns earlier, so newCamera is non-null here.
        newCamera.deviceId = (device.getId());
        newCamera.preConnect = (device.getPreConnect());
        newCamera.device_type = (device.getProductType());
        newCamera.is_online = (device.isOnlineValue());
        newCamera.deviceAttrs = (device.getAttributes());
        newCamera.multiChannels = (DeviceTypeHelper.getMultiChannels(device.getAbilities()));
        newCamera.setLowPowerDevice(DeviceTypeHelper.isBattery(device.getAttributes()));
        if (enableLocalApConnect) {
            newCamera.enableLanSearch();
            newCamera.setDeviceBind(enableDeviceBind);
        } else {
            newCamera.isShared = (device.ownByShare());
            newCamera.desKey = (device.getDecryptKey());
            newCamera.p2pPlatform = device.getP2pPlatform();
        }

        // Cached so that the next lookup by uuid returns this instance.
        addCamera(newCamera);
        TGLog.i(TAG, "createCamera: final instance = " + newCamera);
        return newCamera;
    }

    public void initSDK(Context context) {
        Cs2Camera.initIOTC();
        WebRtcManager.getInstance().initSDK(context);
    }

    public boolean isEnableDeviceBind() {
        return enableDeviceBind;
    }

    public boolean isEnableLocalApConnect() {
        return enableLocalApConnect;
    }

    public void removeAll() {
        // Disconnects each camera and empties the cache. Unlike removeCamera(Camera), it does not
        // clear listeners.
        for (Camera camera : cameras) {
            if (camera != null) {
                camera.disconnect();
            }
        }
        cameras.clear();
    }

    public void removeCamera(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return;
        }
        Camera camera = getCamera(uuid);
        removeCamera(camera);
    }

    public void setEnableDeviceBind(boolean enableDeviceBind) {
        this.enableDeviceBind = enableDeviceBind;
    }

    public void setEnableLocalApConnect(boolean enableLocalApConnect) {
        this.enableLocalApConnect = enableLocalApConnect;
    }

    public void setUserId(int userId) {
        TGLog.i(TAG, "[setUserId] " + userId);
        this.userID = userId;
    }


    /**
     * True when at least two of webrtc2, webrtc and ppcs are usable. For example, the webrtc
     * attribute with ICE servers plus a ppcs platform and p2p id returns true through the last
     * check.
     */
    public boolean supportDowngrade(Device device) {
        boolean isWebrtcV2 = DeviceTypeHelper.isWebrtc2(device.getAttributes())
                && !TextUtils.isEmpty(device.getTgwebrtc2());
        boolean hasIceServers = device.getIceServers() != null && !device.getIceServers().isEmpty();
        boolean isWebrtcV1 = DeviceTypeHelper.isWebrtc(device.getAttributes())
                && hasIceServers;
        boolean isPPCS = DeviceTypeHelper.isPPCS(device.getAttributes())
                && !TextUtils.isEmpty(device.getP2pId())
                && !TextUtils.isEmpty(device.getP2pPlatform()) && device.getP2pPlatform().startsWith("ppcs");
        if (isWebrtcV2 && isWebrtcV1) {
            return true;
        } else if (isWebrtcV2 && isPPCS) {
            return true;
        } else {
            return isWebrtcV1 && isPPCS;
        }
    }

    /**
     * Refreshes a cached camera from newer device data. A device that is not cached is ignored.
     */
    public void updateCamera(Device device) {
        if (device == null) {
            return;
        }
        Camera camera = getCamera(device.getUuid());
        if (camera == null) {
            return;
        }
        if (!TextUtils.isEmpty(device.getP2pId())) {
            // Only the first id is taken. An input such as ",x" yields an empty id, so the
            // previous p2pid is kept.
            String p2pId = device.getP2pId().split(",")[0];
            if (!TextUtils.isEmpty(p2pId)) {
                camera.p2pid = p2pId;
            }
        }
        camera.deviceId = (device.getId());
        camera.preConnect = (device.getPreConnect());
        camera.deviceName = (device.getName());
        camera.checkPwd = (device.getPassword());
        camera.device_type = (device.getProductType());
        camera.deviceAttrs = (device.getAttributes());
        camera.multiChannels = (DeviceTypeHelper.getMultiChannels(device.getAbilities()));
        camera.is_online = device.isOnlineValue();
        camera.setLowPowerDevice(DeviceTypeHelper.isBattery(device.getAttributes()));
        if (!enableLocalApConnect) {
            camera.isShared = device.ownByShare();
            String key = device.getDecryptKey();
            // An empty key keeps the previously stored desKey.
            if (!StringUtils.isEmpty(key)) {
                camera.desKey = (key);
            }
            camera.p2pPlatform = device.getP2pPlatform();
            // 当 device 离线时，Camera 也要断开连接
            if (!device.online() && camera.isConnected()) {
                camera.disconnect();
            }
        } else {
            camera.enableLanSearch();
            camera.setDeviceBind(enableDeviceBind);
        }
    }

    public void removeCamera(Camera camera) {
        if (camera != null) {
            // A null camera is ignored. A camera that is not in the cache is still detached and
            // disconnected.
            camera.clearListener();
            camera.disconnect();
            cameras.remove(camera);
        }
    }

    /**
     * Linear scan by uid that returns the first match. An empty uuid always returns null.
     */
    public Camera getCamera(String uuid) {
        for (Camera camera : cameras) {
            if (camera != null) {
                if (!StringUtils.isEmpty(uuid)
                        && uuid.equals(camera.uid)) {
                    return camera;
                }
            }
        }
        return null;
    }

}
