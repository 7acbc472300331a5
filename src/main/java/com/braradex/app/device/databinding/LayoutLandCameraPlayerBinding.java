/*
 * Holds typed references to the 21 child views of layout_land_camera_player and to its
 * ConstraintLayout root. Control runs from either inflate overload into bind, which looks up every
 * id in a fixed order and fails on the first one that is absent. Only when all lookups succeed
 * does bind reach the private constructor, so no instance ever has a null field. Every field is
 * final and set once, and the class keeps no other state.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.app.device.view.PanZoomBar;
import com.braradex.core.ui.view.BatteryProgressView;

public final class LayoutLandCameraPlayerBinding implements ViewBinding {
  /**
   * This is set from the view passed to bind after a cast. The layout's root element must
   * therefore be a ConstraintLayout, or bind throws ClassCastException even after every lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field's class must match the class of the layout element with that id.
   * findChildViewById is generic, and the assignment in bind casts its result, so a mismatch
   * throws ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final BatteryProgressView batteryProgress;

  @NonNull
  public final AppCompatTextView batteryValue;

  /**
   * This is declared as a text view rather than an image button. Changing the element's class in
   * the layout means changing this field and its local in bind as well.
   */
  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatImageButton btnMute;

  @NonNull
  public final FrameLayout btnQuality;

  @NonNull
  public final AppCompatTextView btnQualityText;

  @NonNull
  public final AppCompatImageButton btnScreenChange;

  @NonNull
  public final AppCompatImageButton btnScreenRecord;

  @NonNull
  public final AppCompatImageButton btnScreenShot;

  @NonNull
  public final FrameLayout btnSpeed;

  @NonNull
  public final AppCompatTextView btnSpeedText;

  @NonNull
  public final AppCompatImageView btnTalk;

  @NonNull
  public final AppCompatImageButton btnYun;

  @NonNull
  public final ConstraintLayout floatInfo;

  @NonNull
  public final AppCompatImageView iconOperators;

  @NonNull
  public final LinearLayout panViewContainer;

  @NonNull
  public final AppCompatImageView signalLevel;

  @NonNull
  public final AppCompatTextView tvFps;

  @NonNull
  public final AppCompatTextView tvNetworkSpeed;

  @NonNull
  public final AppCompatImageView videoShotShow;

  /**
   * PanZoomBar is this app's own view class from its view package, so the yun_pan element in the
   * layout must use that class.
   */
  @NonNull
  public final PanZoomBar yunPan;

  /**
   * The constructor is private so instances come only from bind, which has already checked every
   * argument for null. It stores the references exactly as given, with no further checks.
   */
  private LayoutLandCameraPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryProgressView batteryProgress, @NonNull AppCompatTextView batteryValue,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatImageButton btnMute,
      @NonNull FrameLayout btnQuality, @NonNull AppCompatTextView btnQualityText,
      @NonNull AppCompatImageButton btnScreenChange,
      @NonNull AppCompatImageButton btnScreenRecord, @NonNull AppCompatImageButton btnScreenShot,
      @NonNull FrameLayout btnSpeed, @NonNull AppCompatTextView btnSpeedText,
      @NonNull AppCompatImageView btnTalk, @NonNull AppCompatImageButton btnYun,
      @NonNull ConstraintLayout floatInfo, @NonNull AppCompatImageView iconOperators,
      @NonNull LinearLayout panViewContainer, @NonNull AppCompatImageView signalLevel,
      @NonNull AppCompatTextView tvFps, @NonNull AppCompatTextView tvNetworkSpeed,
      @NonNull AppCompatImageView videoShotShow, @NonNull PanZoomBar yunPan) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
    this.batteryValue = batteryValue;
    this.btnBack = btnBack;
    this.btnMute = btnMute;
    this.btnQuality = btnQuality;
    this.btnQualityText = btnQualityText;
    this.btnScreenChange = btnScreenChange;
    this.btnScreenRecord = btnScreenRecord;
    this.btnScreenShot = btnScreenShot;
    this.btnSpeed = btnSpeed;
    this.btnSpeedText = btnSpeedText;
    this.btnTalk = btnTalk;
    this.btnYun = btnYun;
    this.floatInfo = floatInfo;
    this.iconOperators = iconOperators;
    this.panViewContainer = panViewContainer;
    this.signalLevel = signalLevel;
    this.tvFps = tvFps;
    this.tvNetworkSpeed = tvNetworkSpeed;
    this.videoShotShow = videoShotShow;
    this.yunPan = yunPan;
  }

  /**
   * Returns the view handed to bind. After inflate(inflater), this is the detached layout root,
   * which the caller must attach itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLandCameraPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLandCameraPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it. With attaching,
    // inflate would return parent instead of the layout root, and bind needs the layout root
    // itself.
    View root = inflater.inflate(R.layout.layout_land_camera_player, parent, false);
    // If the flag is true and parent is null, addView throws NullPointerException, so callers
    // passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView at any depth but never matches rootView
   * itself. A root that is not a ViewGroup finds nothing, so the very first lookup fails and the
   * battery_progress id is reported.
   */
  @NonNull
  public static LayoutLandCameraPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block sends every failed lookup to one error path through a single break.
    // Because id is assigned before each lookup, after a break it still holds the id that was not
    // found. For example, if btn_mute is absent, the three earlier views are found and then
    // dropped, id equals R.id.btn_mute, and no later id is checked.
    missingId: {
      id = R.id.battery_progress;
      BatteryProgressView batteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgress == null) {
        break missingId;
      }

      id = R.id.battery_value;
      AppCompatTextView batteryValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryValue == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      AppCompatImageButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      FrameLayout btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_quality_text;
      AppCompatTextView btnQualityText = ViewBindings.findChildViewById(rootView, id);
      if (btnQualityText == null) {
        break missingId;
      }

      id = R.id.btn_screen_change;
      AppCompatImageButton btnScreenChange = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenChange == null) {
        break missingId;
      }

      id = R.id.btn_screen_record;
      AppCompatImageButton btnScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenRecord == null) {
        break missingId;
      }

      id = R.id.btn_screen_shot;
      AppCompatImageButton btnScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenShot == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      FrameLayout btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_speed_text;
      AppCompatTextView btnSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedText == null) {
        break missingId;
      }

      id = R.id.btn_talk;
      AppCompatImageView btnTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnTalk == null) {
        break missingId;
      }

      id = R.id.btn_yun;
      AppCompatImageButton btnYun = ViewBindings.findChildViewById(rootView, id);
      if (btnYun == null) {
        break missingId;
      }

      id = R.id.float_info;
      ConstraintLayout floatInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatInfo == null) {
        break missingId;
      }

      id = R.id.icon_operators;
      AppCompatImageView iconOperators = ViewBindings.findChildViewById(rootView, id);
      if (iconOperators == null) {
        break missingId;
      }

      id = R.id.pan_view_container;
      LinearLayout panViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (panViewContainer == null) {
        break missingId;
      }

      id = R.id.signal_level;
      AppCompatImageView signalLevel = ViewBindings.findChildViewById(rootView, id);
      if (signalLevel == null) {
        break missingId;
      }

      id = R.id.tv_fps;
      AppCompatTextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tv_network_speed;
      AppCompatTextView tvNetworkSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSpeed == null) {
        break missingId;
      }

      id = R.id.video_shot_show;
      AppCompatImageView videoShotShow = ViewBindings.findChildViewById(rootView, id);
      if (videoShotShow == null) {
        break missingId;
      }

      id = R.id.yun_pan;
      PanZoomBar yunPan = ViewBindings.findChildViewById(rootView, id);
      if (yunPan == null) {
        break missingId;
      }

      // This line is reached only when all 21 lookups return non-null. The cast of rootView to
      // ConstraintLayout happens here, after the checks.
      return new LayoutLandCameraPlayerBinding((ConstraintLayout) rootView, batteryProgress,
          batteryValue, btnBack, btnMute, btnQuality, btnQualityText, btnScreenChange,
          btnScreenRecord, btnScreenShot, btnSpeed, btnSpeedText, btnTalk, btnYun, floatInfo,
          iconOperators, panViewContainer, signalLevel, tvFps, tvNetworkSpeed, videoShotShow,
          yunPan);
    }
    // getResourceName resolves the stored id to its package, type and entry name, for example
    // "com.braradex.app.device:id/yun_pan", which makes the failing layout element easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order appears in the message. If several views are
    // missing, fixing the reported one exposes the next on the following call to bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
