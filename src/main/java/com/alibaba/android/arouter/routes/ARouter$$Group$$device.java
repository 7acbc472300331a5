package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.device.activity.DeviceBoundListActivity;
import com.braradex.app.device.activity.binding.AddDeviceFailedActivity;
import com.braradex.app.device.activity.binding.AddGuideActivity;
import com.braradex.app.device.activity.binding.BindingApLinkGuideActivity;
import com.braradex.app.device.activity.binding.BindingDeviceQrDisplayActivity;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity;
import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;
import com.braradex.app.device.activity.binding.BindingResetActivity;
import com.braradex.app.device.activity.binding.ConnectActivity;
import com.braradex.app.device.activity.binding.ScanQrCodeActivity;
import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.app.device.activity.play.DeviceLiveActivity;
import com.braradex.app.device.activity.play.PSPListActivity;
import com.braradex.app.device.activity.play.call.VideoCallPlayActivity;
import com.braradex.app.device.activity.play.multi.SharedChannelPlayActivity;
import com.braradex.app.device.activity.settings.AlarmInsActivity;
import com.braradex.app.device.activity.settings.AntiFlickerActivity;
import com.braradex.app.device.activity.settings.AutoTrackingActivity;
import com.braradex.app.device.activity.settings.CameraSettingActivity;
import com.braradex.app.device.activity.settings.CruiseSettingActivity;
import com.braradex.app.device.activity.settings.CruiseTrackActivity;
import com.braradex.app.device.activity.settings.CustomBodyTrackActivity;
import com.braradex.app.device.activity.settings.DeviceInfoActivity;
import com.braradex.app.device.activity.settings.DeviceNetworkShowSettingActivity;
import com.braradex.app.device.activity.settings.DeviceNightVisionActivity;
import com.braradex.app.device.activity.settings.DeviceNightVisionPlusActivity;
import com.braradex.app.device.activity.settings.DevicePictureSettingActivity;
import com.braradex.app.device.activity.settings.DeviceRebootActivity;
import com.braradex.app.device.activity.settings.DeviceRecordSettingActivity;
import com.braradex.app.device.activity.settings.DeviceRotateSettingV2Activity;
import com.braradex.app.device.activity.settings.DeviceShareActivity;
import com.braradex.app.device.activity.settings.ShareDeviceQrCodeActivity;
import com.braradex.app.device.activity.settings.DeviceUpdateNameActivity;
import com.braradex.app.device.activity.settings.FirmwareUpgradeActivity;
import com.braradex.app.device.activity.settings.NoDisturbActivity;
import com.braradex.app.device.activity.settings.NotificationSettingsV2Activity;
import com.braradex.app.device.activity.settings.SDStorageV2Activity;
import com.braradex.app.device.activity.settings.SpeakerVolumeActivity;
import com.braradex.app.device.activity.settings.motion.MotionDetectActivity;
import com.braradex.app.device.activity.settings.voice.AddAlarmVoiceActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "device".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$device implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device/add_guide", RouteMeta.build(RouteType.ACTIVITY, AddGuideActivity.class, "/device/add_guide", "device", null, -1, -2147483648));
    atlas.put("/device/anti_flicker", RouteMeta.build(RouteType.ACTIVITY, AntiFlickerActivity.class, "/device/anti_flicker", "device", null, -1, -2147483648));
    atlas.put("/device/auto_tracking", RouteMeta.build(RouteType.ACTIVITY, AutoTrackingActivity.class, "/device/auto_tracking", "device", null, -1, -2147483648));
    atlas.put("/device/bind_ap_link_guide", RouteMeta.build(RouteType.ACTIVITY, BindingApLinkGuideActivity.class, "/device/bind_ap_link_guide", "device", null, -1, -2147483648));
    atlas.put("/device/binding_connect", RouteMeta.build(RouteType.ACTIVITY, ConnectActivity.class, "/device/binding_connect", "device", null, -1, -2147483648));
    atlas.put("/device/binding_failed", RouteMeta.build(RouteType.ACTIVITY, AddDeviceFailedActivity.class, "/device/binding_failed", "device", null, -1, -2147483648));
    atlas.put("/device/binding_qr_display", RouteMeta.build(RouteType.ACTIVITY, BindingDeviceQrDisplayActivity.class, "/device/binding_qr_display", "device", null, -1, -2147483648));
    atlas.put("/device/binding_reset", RouteMeta.build(RouteType.ACTIVITY, BindingResetActivity.class, "/device/binding_reset", "device", null, -1, -2147483648));
    atlas.put("/device/bound_list", RouteMeta.build(RouteType.ACTIVITY, DeviceBoundListActivity.class, "/device/bound_list", "device", null, -1, -2147483648));
    atlas.put("/device/cam_player", RouteMeta.build(RouteType.ACTIVITY, CameraPlayActivity.class, "/device/cam_player", "device", null, -1, -2147483648));
    atlas.put("/device/channel_player", RouteMeta.build(RouteType.ACTIVITY, SharedChannelPlayActivity.class, "/device/channel_player", "device", null, -1, -2147483648));
    atlas.put("/device/multi/shared/play", RouteMeta.build(RouteType.ACTIVITY, SharedChannelPlayActivity.class, "/device/multi/shared/play", "device", null, -1, -2147483648));
    atlas.put("/device/cruise_setting", RouteMeta.build(RouteType.ACTIVITY, CruiseSettingActivity.class, "/device/cruise_setting", "device", null, -1, -2147483648));
    atlas.put("/device/cruise_setting/track", RouteMeta.build(RouteType.ACTIVITY, CruiseTrackActivity.class, "/device/cruise_setting/track", "device", null, -1, -2147483648));
    atlas.put("/device/custom_body_tracking", RouteMeta.build(RouteType.ACTIVITY, CustomBodyTrackActivity.class, "/device/custom_body_tracking", "device", null, -1, -2147483648));
    atlas.put("/device/firmware_upgrade", RouteMeta.build(RouteType.ACTIVITY, FirmwareUpgradeActivity.class, "/device/firmware_upgrade", "device", null, -1, -2147483648));
    atlas.put("/device/info", RouteMeta.build(RouteType.ACTIVITY, DeviceInfoActivity.class, "/device/info", "device", null, -1, -2147483648));
    atlas.put("/device/live", RouteMeta.build(RouteType.ACTIVITY, DeviceLiveActivity.class, "/device/live", "device", null, -1, -2147483648));
    atlas.put("/device/motion_detection", RouteMeta.build(RouteType.ACTIVITY, MotionDetectActivity.class, "/device/motion_detection", "device", null, -1, -2147483648));
    atlas.put("/device/name_configure", RouteMeta.build(RouteType.ACTIVITY, BindingNameConfigureActivity.class, "/device/name_configure", "device", null, -1, -2147483648));
    atlas.put("/device/night_light_vision", RouteMeta.build(RouteType.ACTIVITY, DeviceNightVisionActivity.class, "/device/night_light_vision", "device", null, -1, -2147483648));
    atlas.put("/device/night_vision", RouteMeta.build(RouteType.ACTIVITY, DeviceNightVisionActivity.class, "/device/night_vision", "device", null, -1, -2147483648));
    atlas.put("/device/night_vision_plus", RouteMeta.build(RouteType.ACTIVITY, DeviceNightVisionPlusActivity.class, "/device/night_vision_plus", "device", null, -1, -2147483648));
    atlas.put("/device/no_disturb", RouteMeta.build(RouteType.ACTIVITY, NoDisturbActivity.class, "/device/no_disturb", "device", null, -1, -2147483648));
    atlas.put("/device/psp_list", RouteMeta.build(RouteType.ACTIVITY, PSPListActivity.class, "/device/psp_list", "device", null, -1, -2147483648));
    atlas.put("/device/qr_scan", RouteMeta.build(RouteType.ACTIVITY, ScanQrCodeActivity.class, "/device/qr_scan", "device", null, -1, -2147483648));
    atlas.put("/device/settings", RouteMeta.build(RouteType.ACTIVITY, CameraSettingActivity.class, "/device/settings", "device", null, -1, -2147483648));
    atlas.put("/device/settings_alarm_add_voice", RouteMeta.build(RouteType.ACTIVITY, AddAlarmVoiceActivity.class, "/device/settings_alarm_add_voice", "device", null, -1, -2147483648));
    atlas.put("/device/settings_alarm_ins", RouteMeta.build(RouteType.ACTIVITY, AlarmInsActivity.class, "/device/settings_alarm_ins", "device", null, -1, -2147483648));
    atlas.put("/device/settings_network_show", RouteMeta.build(RouteType.ACTIVITY, DeviceNetworkShowSettingActivity.class, "/device/settings_network_show", "device", null, -1, -2147483648));
    atlas.put("/device/settings_notification", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingsV2Activity.class, "/device/settings_notification", "device", null, -1, -2147483648));
    atlas.put("/device/settings_picture", RouteMeta.build(RouteType.ACTIVITY, DevicePictureSettingActivity.class, "/device/settings_picture", "device", null, -1, -2147483648));
    atlas.put("/device/settings_reboot", RouteMeta.build(RouteType.ACTIVITY, DeviceRebootActivity.class, "/device/settings_reboot", "device", null, -1, -2147483648));
    atlas.put("/device/settings_record", RouteMeta.build(RouteType.ACTIVITY, DeviceRecordSettingActivity.class, "/device/settings_record", "device", null, -1, -2147483648));
    atlas.put("/device/settings_rotate", RouteMeta.build(RouteType.ACTIVITY, DeviceRotateSettingV2Activity.class, "/device/settings_rotate", "device", null, -1, -2147483648));
    atlas.put("/device/settings_sdcard", RouteMeta.build(RouteType.ACTIVITY, SDStorageV2Activity.class, "/device/settings_sdcard", "device", null, -1, -2147483648));
    atlas.put("/device/settings_speaker_volume", RouteMeta.build(RouteType.ACTIVITY, SpeakerVolumeActivity.class, "/device/settings_speaker_volume", "device", null, -1, -2147483648));
    atlas.put("/device/share", RouteMeta.build(RouteType.ACTIVITY, DeviceShareActivity.class, "/device/share", "device", null, -1, -2147483648));
    atlas.put("/device/share/qrcode", RouteMeta.build(RouteType.ACTIVITY, ShareDeviceQrCodeActivity.class, "/device/share/qrcode", "device", null, -1, -2147483648));
    atlas.put("/device/update_name", RouteMeta.build(RouteType.ACTIVITY, DeviceUpdateNameActivity.class, "/device/update_name", "device", null, -1, -2147483648));
    atlas.put("/device/video_call_player", RouteMeta.build(RouteType.ACTIVITY, VideoCallPlayActivity.class, "/device/video_call_player", "device", null, -1, -2147483648));
    atlas.put("/device/wifi_configure", RouteMeta.build(RouteType.ACTIVITY, BindingDeviceWifiConfigureActivity.class, "/device/wifi_configure", "device", null, -1, -2147483648));
  }
}
