/*
 * Gives typed access to the twenty-three required child views of the activity_device_setting
 * layout and to its ConstraintLayout root. Callers get an instance from inflate, which builds the
 * layout's view tree and passes its root to bind, or they call bind directly on a tree they
 * already hold. bind resolves all twenty-three ids in a fixed order, and the private constructor
 * runs only after every one is found, so no public field of an instance is null. The first id that
 * resolves to nothing stops the sequence and is reported by resource name in a
 * NullPointerException. The root must also be a ConstraintLayout for the final cast to succeed.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Holds views only. It attaches no listeners and keeps no state beyond the final references set
 * once in the constructor.
 */
public final class ActivityDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * alarmSettings, basicSettings and otherSettings are the three LinearLayout fields. Each is
   * looked up by its own id, so each must exist in the layout regardless of which other views are
   * found.
   */
  @NonNull
  public final LinearLayout alarmSettings;

  @NonNull
  public final LinearLayout basicSettings;

  @NonNull
  public final AppCompatTextView btnDelete;

  /**
   * Sixteen fields, from deviceName through itemVideo, share the SettingBar type from the core UI
   * package. The binding only stores them.
   */
  @NonNull
  public final SettingBar deviceName;

  @NonNull
  public final SettingBar deviceVip;

  @NonNull
  public final SettingBar itemDeviceReboot;

  @NonNull
  public final SettingBar itemElectricity;

  @NonNull
  public final SettingBar itemMoreSetting;

  @NonNull
  public final SettingBar itemMotionDetection;

  @NonNull
  public final SettingBar itemNewNotification;

  @NonNull
  public final SettingBar itemNightMode;

  @NonNull
  public final SettingBar itemPicture;

  @NonNull
  public final SettingBar itemSdcardRecord;

  @NonNull
  public final SettingBar itemShare;

  @NonNull
  public final SettingBar itemSpeaker;

  @NonNull
  public final SettingBar itemSquirrelRepelling;

  @NonNull
  public final SettingBar itemStatusLight;

  @NonNull
  public final SettingBar itemTxtLaboratory;

  @NonNull
  public final SettingBar itemVideo;

  @NonNull
  public final LinearLayout otherSettings;

  @NonNull
  public final AppCompatTextView shareDeviceTips;

  @NonNull
  public final SwitchButton switchLight;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameter order matches the field assignments below and the argument list in bind. Reordering
   * one without the others would quietly swap views of the same type, since sixteen of the
   * parameters are SettingBar.
   */
  private ActivityDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout alarmSettings, @NonNull LinearLayout basicSettings,
      @NonNull AppCompatTextView btnDelete, @NonNull SettingBar deviceName,
      @NonNull SettingBar deviceVip, @NonNull SettingBar itemDeviceReboot,
      @NonNull SettingBar itemElectricity, @NonNull SettingBar itemMoreSetting,
      @NonNull SettingBar itemMotionDetection, @NonNull SettingBar itemNewNotification,
      @NonNull SettingBar itemNightMode, @NonNull SettingBar itemPicture,
      @NonNull SettingBar itemSdcardRecord, @NonNull SettingBar itemShare,
      @NonNull SettingBar itemSpeaker, @NonNull SettingBar itemSquirrelRepelling,
      @NonNull SettingBar itemStatusLight, @NonNull SettingBar itemTxtLaboratory,
      @NonNull SettingBar itemVideo, @NonNull LinearLayout otherSettings,
      @NonNull AppCompatTextView shareDeviceTips, @NonNull SwitchButton switchLight,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.alarmSettings = alarmSettings;
    this.basicSettings = basicSettings;
    this.btnDelete = btnDelete;
    this.deviceName = deviceName;
    this.deviceVip = deviceVip;
    this.itemDeviceReboot = itemDeviceReboot;
    this.itemElectricity = itemElectricity;
    this.itemMoreSetting = itemMoreSetting;
    this.itemMotionDetection = itemMotionDetection;
    this.itemNewNotification = itemNewNotification;
    this.itemNightMode = itemNightMode;
    this.itemPicture = itemPicture;
    this.itemSdcardRecord = itemSdcardRecord;
    this.itemShare = itemShare;
    this.itemSpeaker = itemSpeaker;
    this.itemSquirrelRepelling = itemSquirrelRepelling;
    this.itemStatusLight = itemStatusLight;
    this.itemTxtLaboratory = itemTxtLaboratory;
    this.itemVideo = itemVideo;
    this.otherSettings = otherSettings;
    this.shareDeviceTips = shareDeviceTips;
    this.switchLight = switchLight;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind needs.
    // Any attachment is done manually just after.
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. The root is attached before bind runs, so on a missing id it
      // is already in parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      // The order of these lookups decides which id a broken layout reports. If both item_share
      // and item_video were absent, id would still hold R.id.item_share on exit, because the block
      // breaks at the first miss.
      id = R.id.alarm_settings;
      LinearLayout alarmSettings = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettings == null) {
        break missingId;
      }

      id = R.id.basic_settings;
      LinearLayout basicSettings = ViewBindings.findChildViewById(rootView, id);
      if (basicSettings == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatTextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The name-update binding in this package looks up the same R.id.device_name. Both read one
      // field of the same R class, so the same int resolves to a SettingBar here and to an
      // XEditText there, depending on the layout being bound.
      id = R.id.device_name;
      SettingBar deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_vip;
      SettingBar deviceVip = ViewBindings.findChildViewById(rootView, id);
      if (deviceVip == null) {
        break missingId;
      }

      id = R.id.item_device_reboot;
      SettingBar itemDeviceReboot = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceReboot == null) {
        break missingId;
      }

      id = R.id.item_electricity;
      SettingBar itemElectricity = ViewBindings.findChildViewById(rootView, id);
      if (itemElectricity == null) {
        break missingId;
      }

      id = R.id.item_more_setting;
      SettingBar itemMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreSetting == null) {
        break missingId;
      }

      id = R.id.item_motion_detection;
      SettingBar itemMotionDetection = ViewBindings.findChildViewById(rootView, id);
      if (itemMotionDetection == null) {
        break missingId;
      }

      id = R.id.item_new_notification;
      SettingBar itemNewNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemNewNotification == null) {
        break missingId;
      }

      id = R.id.item_night_mode;
      SettingBar itemNightMode = ViewBindings.findChildViewById(rootView, id);
      if (itemNightMode == null) {
        break missingId;
      }

      id = R.id.item_picture;
      SettingBar itemPicture = ViewBindings.findChildViewById(rootView, id);
      if (itemPicture == null) {
        break missingId;
      }

      id = R.id.item_sdcard_record;
      SettingBar itemSdcardRecord = ViewBindings.findChildViewById(rootView, id);
      if (itemSdcardRecord == null) {
        break missingId;
      }

      id = R.id.item_share;
      SettingBar itemShare = ViewBindings.findChildViewById(rootView, id);
      if (itemShare == null) {
        break missingId;
      }

      id = R.id.item_speaker;
      SettingBar itemSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (itemSpeaker == null) {
        break missingId;
      }

      id = R.id.item_squirrel_repelling;
      SettingBar itemSquirrelRepelling = ViewBindings.findChildViewById(rootView, id);
      if (itemSquirrelRepelling == null) {
        break missingId;
      }

      id = R.id.item_status_light;
      SettingBar itemStatusLight = ViewBindings.findChildViewById(rootView, id);
      if (itemStatusLight == null) {
        break missingId;
      }

      id = R.id.item_txt_laboratory;
      SettingBar itemTxtLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (itemTxtLaboratory == null) {
        break missingId;
      }

      id = R.id.item_video;
      SettingBar itemVideo = ViewBindings.findChildViewById(rootView, id);
      if (itemVideo == null) {
        break missingId;
      }

      id = R.id.other_settings;
      LinearLayout otherSettings = ViewBindings.findChildViewById(rootView, id);
      if (otherSettings == null) {
        break missingId;
      }

      id = R.id.share_device_tips;
      AppCompatTextView shareDeviceTips = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceTips == null) {
        break missingId;
      }

      id = R.id.switch_light;
      SwitchButton switchLight = ViewBindings.findChildViewById(rootView, id);
      if (switchLight == null) {
        break missingId;
      }

      // titleBar is checked last here, so a layout missing only the title bar passes all
      // twenty-two earlier lookups before it fails.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. The cast requires the
      // inflated root to be a ConstraintLayout.
      return new ActivityDeviceSettingBinding(((ConstraintLayout) rootView), alarmSettings,
          basicSettings, btnDelete, deviceName, deviceVip, itemDeviceReboot, itemElectricity,
          itemMoreSetting, itemMotionDetection, itemNewNotification, itemNightMode, itemPicture,
          itemSdcardRecord, itemShare, itemSpeaker, itemSquirrelRepelling, itemStatusLight,
          itemTxtLaboratory, itemVideo, otherSettings, shareDeviceTips, switchLight, titleBar);
    }
    // Only a break reaches this line, so id is the first id that was not found. Its full resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
