/*
 * Wraps the camera settings layout in an object with one typed, final field per required view.
 * Both inflate overloads build the view tree from the layout and pass its root to bind. bind looks
 * up each required view by id, in field order, and stops at the first one that is absent. Only
 * when every lookup succeeds does it call the private constructor, so an instance never holds a
 * null view reference. getRoot returns the same root view that bind received. No state is shared
 * between instances, and nothing in the class changes after construction.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.lihang.ShadowLayout;

/**
 * Immutable holder: every field is final, is assigned once in the constructor and has no setter,
 * and the class keeps no listeners or state beyond these view references.
 */
public final class ActivityCameraSettingBinding implements ViewBinding {
  /**
   * This is the exact view passed to bind, cast to LinearLayout. It is private and reached only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ShadowLayout, like otherSettings and settingsAdvancedContent. The layout element
   * with this id must have a compatible type, or bind fails with a ClassCastException instead of
   * its own missing-view error.
   */
  @NonNull
  public final ShadowLayout basicContent;

  @NonNull
  public final LinearLayout basicOwner;

  @NonNull
  public final AppCompatTextView basicTitle;

  @NonNull
  public final AppCompatTextView btnDelete;

  /**
   * Every view field from here through itemYunReset is a SettingBar except iconMic and itemMic, so
   * those two lack the SettingBar methods the other rows have.
   */
  @NonNull
  public final SettingBar deviceCloudService;

  @NonNull
  public final SettingBar deviceName;

  @NonNull
  public final SettingBar deviceService;

  @NonNull
  public final SettingBar deviceSleep;

  /**
   * An image view, not a SettingBar row, although it sits among the item fields.
   */
  @NonNull
  public final AppCompatImageView iconMic;

  @NonNull
  public final SettingBar itemAlarmLump;

  @NonNull
  public final SettingBar itemCustomBody;

  @NonNull
  public final SettingBar itemDeviceCruise;

  @NonNull
  public final SettingBar itemDeviceReboot;

  @NonNull
  public final SettingBar itemLed;

  @NonNull
  public final SettingBar itemMd;

  /**
   * A ConstraintLayout container rather than a SettingBar, so code that treats the item fields
   * alike cannot call SettingBar methods on it.
   */
  @NonNull
  public final ConstraintLayout itemMic;

  @NonNull
  public final SettingBar itemMicSens;

  @NonNull
  public final SettingBar itemMoreSetting;

  @NonNull
  public final SettingBar itemMotionTrack;

  @NonNull
  public final SettingBar itemNewNotification;

  @NonNull
  public final SettingBar itemNightMode;

  @NonNull
  public final SettingBar itemPicture;

  @NonNull
  public final SettingBar itemPirSetting;

  @NonNull
  public final SettingBar itemSdcardRecord;

  @NonNull
  public final SettingBar itemShare;

  @NonNull
  public final SettingBar itemSoundAlarm;

  @NonNull
  public final SettingBar itemSpeaker;

  @NonNull
  public final SettingBar itemSquirrelRepelling;

  @NonNull
  public final SettingBar itemVideo;

  @NonNull
  public final SettingBar itemYunReset;

  @NonNull
  public final ShadowLayout otherSettings;

  @NonNull
  public final AppCompatTextView otherTitle;

  @NonNull
  public final ShadowLayout settingsAdvancedContent;

  @NonNull
  public final AppCompatTextView settingsAdvancedTitle;

  /**
   * The SwitchButton fields start here. The binding does not link any switch to the SettingBar
   * whose name resembles it (swAlarmLump and itemAlarmLump, for example), so code that needs them
   * in step must keep them in step itself.
   */
  @NonNull
  public final SwitchButton swAlarmLump;

  @NonNull
  public final SwitchButton swItemMic;

  @NonNull
  public final SwitchButton swItemSoundAlarm;

  @NonNull
  public final SwitchButton swLed;

  @NonNull
  public final SwitchButton switchAlarm;

  /**
   * Looked up by the camel-case id titleBar, unlike the snake_case ids of every other field here.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Reached only from bind, which has already checked every argument for null. The constructor
   * itself checks nothing and only stores the arguments, so a call from anywhere else would lose
   * that guarantee.
   */
  private ActivityCameraSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout basicContent, @NonNull LinearLayout basicOwner,
      @NonNull AppCompatTextView basicTitle, @NonNull AppCompatTextView btnDelete,
      @NonNull SettingBar deviceCloudService, @NonNull SettingBar deviceName,
      @NonNull SettingBar deviceService, @NonNull SettingBar deviceSleep,
      @NonNull AppCompatImageView iconMic, @NonNull SettingBar itemAlarmLump,
      @NonNull SettingBar itemCustomBody, @NonNull SettingBar itemDeviceCruise,
      @NonNull SettingBar itemDeviceReboot, @NonNull SettingBar itemLed, @NonNull SettingBar itemMd,
      @NonNull ConstraintLayout itemMic, @NonNull SettingBar itemMicSens,
      @NonNull SettingBar itemMoreSetting, @NonNull SettingBar itemMotionTrack,
      @NonNull SettingBar itemNewNotification, @NonNull SettingBar itemNightMode,
      @NonNull SettingBar itemPicture, @NonNull SettingBar itemPirSetting,
      @NonNull SettingBar itemSdcardRecord, @NonNull SettingBar itemShare,
      @NonNull SettingBar itemSoundAlarm, @NonNull SettingBar itemSpeaker,
      @NonNull SettingBar itemSquirrelRepelling, @NonNull SettingBar itemVideo,
      @NonNull SettingBar itemYunReset, @NonNull ShadowLayout otherSettings,
      @NonNull AppCompatTextView otherTitle, @NonNull ShadowLayout settingsAdvancedContent,
      @NonNull AppCompatTextView settingsAdvancedTitle, @NonNull SwitchButton swAlarmLump,
      @NonNull SwitchButton swItemMic, @NonNull SwitchButton swItemSoundAlarm,
      @NonNull SwitchButton swLed, @NonNull SwitchButton switchAlarm, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.basicContent = basicContent;
    this.basicOwner = basicOwner;
    this.basicTitle = basicTitle;
    this.btnDelete = btnDelete;
    this.deviceCloudService = deviceCloudService;
    this.deviceName = deviceName;
    this.deviceService = deviceService;
    this.deviceSleep = deviceSleep;
    this.iconMic = iconMic;
    this.itemAlarmLump = itemAlarmLump;
    this.itemCustomBody = itemCustomBody;
    this.itemDeviceCruise = itemDeviceCruise;
    this.itemDeviceReboot = itemDeviceReboot;
    this.itemLed = itemLed;
    this.itemMd = itemMd;
    this.itemMic = itemMic;
    this.itemMicSens = itemMicSens;
    this.itemMoreSetting = itemMoreSetting;
    this.itemMotionTrack = itemMotionTrack;
    this.itemNewNotification = itemNewNotification;
    this.itemNightMode = itemNightMode;
    this.itemPicture = itemPicture;
    this.itemPirSetting = itemPirSetting;
    this.itemSdcardRecord = itemSdcardRecord;
    this.itemShare = itemShare;
    this.itemSoundAlarm = itemSoundAlarm;
    this.itemSpeaker = itemSpeaker;
    this.itemSquirrelRepelling = itemSquirrelRepelling;
    this.itemVideo = itemVideo;
    this.itemYunReset = itemYunReset;
    this.otherSettings = otherSettings;
    this.otherTitle = otherTitle;
    this.settingsAdvancedContent = settingsAdvancedContent;
    this.settingsAdvancedTitle = settingsAdvancedTitle;
    this.swAlarmLump = swAlarmLump;
    this.swItemMic = swItemMic;
    this.swItemSoundAlarm = swItemSoundAlarm;
    this.swLed = swLed;
    this.switchAlarm = switchAlarm;
    this.titleBar = titleBar;
  }

  /**
   * The return type is narrowed to LinearLayout from ViewBinding's View, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to resolve the root's layout_ attributes against,
   * so the root gets no layout params from them. It is the same as calling inflate(inflater, null,
   * false).
   */
  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or addView throws a
   * NullPointerException. When parent is given, it only supplies layout params during inflation.
   */
  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent, which is the view bind needs. Attaching then happens separately below.
    View root = inflater.inflate(R.layout.activity_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run by this point, so if bind throws, the root is still attached to
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required view below rootView, in field order. Worked case: if both basic_content
   * and titleBar are absent, the lookups stop at basic_content, and the exception names only that
   * id.
   */
  @NonNull
  public static ActivityCameraSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that failed,
    // which the code after the block needs.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, that
    // is, only when a lookup came back null.
    missingId: {
      id = R.id.basic_content;
      // findChildViewById is generic, so the assignment casts the result to ShadowLayout. A view
      // of the wrong type with this id raises a ClassCastException here rather than taking the
      // break path.
      ShadowLayout basicContent = ViewBindings.findChildViewById(rootView, id);
      // A null result means the view is not in this tree. Lookups after this one do not run, and
      // id keeps basic_content for the error message.
      if (basicContent == null) {
        break missingId;
      }

      id = R.id.basic_owner;
      LinearLayout basicOwner = ViewBindings.findChildViewById(rootView, id);
      if (basicOwner == null) {
        break missingId;
      }

      id = R.id.basic_title;
      AppCompatTextView basicTitle = ViewBindings.findChildViewById(rootView, id);
      if (basicTitle == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatTextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.device_cloud_service;
      SettingBar deviceCloudService = ViewBindings.findChildViewById(rootView, id);
      if (deviceCloudService == null) {
        break missingId;
      }

      id = R.id.device_name;
      SettingBar deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_service;
      SettingBar deviceService = ViewBindings.findChildViewById(rootView, id);
      if (deviceService == null) {
        break missingId;
      }

      id = R.id.device_sleep;
      SettingBar deviceSleep = ViewBindings.findChildViewById(rootView, id);
      if (deviceSleep == null) {
        break missingId;
      }

      id = R.id.icon_mic;
      AppCompatImageView iconMic = ViewBindings.findChildViewById(rootView, id);
      if (iconMic == null) {
        break missingId;
      }

      id = R.id.item_alarm_lump;
      SettingBar itemAlarmLump = ViewBindings.findChildViewById(rootView, id);
      if (itemAlarmLump == null) {
        break missingId;
      }

      id = R.id.item_custom_body;
      SettingBar itemCustomBody = ViewBindings.findChildViewById(rootView, id);
      if (itemCustomBody == null) {
        break missingId;
      }

      id = R.id.item_device_cruise;
      SettingBar itemDeviceCruise = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceCruise == null) {
        break missingId;
      }

      id = R.id.item_device_reboot;
      SettingBar itemDeviceReboot = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceReboot == null) {
        break missingId;
      }

      id = R.id.item_led;
      SettingBar itemLed = ViewBindings.findChildViewById(rootView, id);
      if (itemLed == null) {
        break missingId;
      }

      id = R.id.item_md;
      SettingBar itemMd = ViewBindings.findChildViewById(rootView, id);
      if (itemMd == null) {
        break missingId;
      }

      id = R.id.item_mic;
      ConstraintLayout itemMic = ViewBindings.findChildViewById(rootView, id);
      if (itemMic == null) {
        break missingId;
      }

      id = R.id.item_mic_sens;
      SettingBar itemMicSens = ViewBindings.findChildViewById(rootView, id);
      if (itemMicSens == null) {
        break missingId;
      }

      id = R.id.item_more_setting;
      SettingBar itemMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreSetting == null) {
        break missingId;
      }

      id = R.id.item_motion_track;
      SettingBar itemMotionTrack = ViewBindings.findChildViewById(rootView, id);
      if (itemMotionTrack == null) {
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

      id = R.id.item_pir_setting;
      SettingBar itemPirSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemPirSetting == null) {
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

      id = R.id.item_sound_alarm;
      SettingBar itemSoundAlarm = ViewBindings.findChildViewById(rootView, id);
      if (itemSoundAlarm == null) {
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

      id = R.id.item_video;
      SettingBar itemVideo = ViewBindings.findChildViewById(rootView, id);
      if (itemVideo == null) {
        break missingId;
      }

      id = R.id.item_yun_reset;
      SettingBar itemYunReset = ViewBindings.findChildViewById(rootView, id);
      if (itemYunReset == null) {
        break missingId;
      }

      id = R.id.other_settings;
      ShadowLayout otherSettings = ViewBindings.findChildViewById(rootView, id);
      if (otherSettings == null) {
        break missingId;
      }

      id = R.id.other_title;
      AppCompatTextView otherTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherTitle == null) {
        break missingId;
      }

      id = R.id.settings_advanced_content;
      ShadowLayout settingsAdvancedContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsAdvancedContent == null) {
        break missingId;
      }

      id = R.id.settings_advanced_title;
      AppCompatTextView settingsAdvancedTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsAdvancedTitle == null) {
        break missingId;
      }

      id = R.id.sw_alarm_lump;
      SwitchButton swAlarmLump = ViewBindings.findChildViewById(rootView, id);
      if (swAlarmLump == null) {
        break missingId;
      }

      id = R.id.sw_item_mic;
      SwitchButton swItemMic = ViewBindings.findChildViewById(rootView, id);
      if (swItemMic == null) {
        break missingId;
      }

      id = R.id.sw_item_sound_alarm;
      SwitchButton swItemSoundAlarm = ViewBindings.findChildViewById(rootView, id);
      if (swItemSoundAlarm == null) {
        break missingId;
      }

      id = R.id.sw_led;
      SwitchButton swLed = ViewBindings.findChildViewById(rootView, id);
      if (swLed == null) {
        break missingId;
      }

      id = R.id.switch_alarm;
      SwitchButton switchAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarm == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout. It is tested only after every child
      // lookup has succeeded, so a wrong root type shows up as a ClassCastException, not as a
      // missing-view error.
      return new ActivityCameraSettingBinding((LinearLayout) rootView, basicContent, basicOwner,
          basicTitle, btnDelete, deviceCloudService, deviceName, deviceService, deviceSleep,
          iconMic, itemAlarmLump, itemCustomBody, itemDeviceCruise, itemDeviceReboot, itemLed,
          itemMd, itemMic, itemMicSens, itemMoreSetting, itemMotionTrack, itemNewNotification,
          itemNightMode, itemPicture, itemPirSetting, itemSdcardRecord, itemShare, itemSoundAlarm,
          itemSpeaker, itemSquirrelRepelling, itemVideo, itemYunReset, otherSettings, otherTitle,
          settingsAdvancedContent, settingsAdvancedTitle, swAlarmLump, swItemMic, swItemSoundAlarm,
          swLed, switchAlarm, titleBar);
    }
    // getResourceName returns the package:type/entry form, so a missing titleBar gives a name
    // ending in ":id/titleBar".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
