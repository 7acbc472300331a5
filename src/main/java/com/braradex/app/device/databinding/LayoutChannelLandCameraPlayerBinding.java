/*
 * Binds the landscape channel camera player layout, a ConstraintLayout whose 22 required children
 * are a BatteryProgressView, image buttons, image and text views, frame, linear and constraint
 * layouts, and a PanZoomBar. Both inflate overloads end in bind, and a caller that already has the
 * inflated root can call bind directly. bind resolves the children one by one in field declaration
 * order, and the first absent id stops it with a NullPointerException that names that id. Only a
 * fully resolved tree yields an instance, so callers can use every field without null checks.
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

public final class LayoutChannelLandCameraPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup result is assigned to this custom type, so a view of an unrelated class under
   * battery_progress throws ClassCastException during bind.
   */
  @NonNull
  public final BatteryProgressView batteryProgress;

  @NonNull
  public final AppCompatTextView batteryValue;

  /**
   * Declared as AppCompatTextView, so the btn_back element in the layout must be that class or a
   * subclass.
   */
  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatImageButton btnMute;

  @NonNull
  public final AppCompatTextView btnPip;

  /**
   * btnQuality and btnQualityText are looked up separately under the root, so each needs its own
   * id in the layout.
   */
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

  /**
   * A ConstraintLayout below the root, exposed apart from the root that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout floatInfo;

  @NonNull
  public final LinearLayout panViewContainer;

  @NonNull
  public final AppCompatImageView signalLevel;

  @NonNull
  public final ConstraintLayout topControlBar;

  @NonNull
  public final AppCompatTextView tvFps;

  @NonNull
  public final AppCompatTextView tvNetworkSpeed;

  @NonNull
  public final AppCompatImageView videoShotShow;

  /**
   * PanZoomBar from this module's view package. It is looked up independently of btnYun, and both
   * must exist.
   */
  @NonNull
  public final PanZoomBar yunPan;

  private LayoutChannelLandCameraPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryProgressView batteryProgress, @NonNull AppCompatTextView batteryValue,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatImageButton btnMute,
      @NonNull AppCompatTextView btnPip, @NonNull FrameLayout btnQuality,
      @NonNull AppCompatTextView btnQualityText, @NonNull AppCompatImageButton btnScreenChange,
      @NonNull AppCompatImageButton btnScreenRecord, @NonNull AppCompatImageButton btnScreenShot,
      @NonNull FrameLayout btnSpeed, @NonNull AppCompatTextView btnSpeedText,
      @NonNull AppCompatImageView btnTalk, @NonNull AppCompatImageButton btnYun,
      @NonNull ConstraintLayout floatInfo, @NonNull LinearLayout panViewContainer,
      @NonNull AppCompatImageView signalLevel, @NonNull ConstraintLayout topControlBar,
      @NonNull AppCompatTextView tvFps, @NonNull AppCompatTextView tvNetworkSpeed,
      @NonNull AppCompatImageView videoShotShow, @NonNull PanZoomBar yunPan) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
    this.batteryValue = batteryValue;
    this.btnBack = btnBack;
    this.btnMute = btnMute;
    this.btnPip = btnPip;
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
    this.panViewContainer = panViewContainer;
    this.signalLevel = signalLevel;
    this.topControlBar = topControlBar;
    this.tvFps = tvFps;
    this.tvNetworkSpeed = tvNetworkSpeed;
    this.videoShotShow = videoShotShow;
    this.yunPan = yunPan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChannelLandCameraPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no parent layout params apply and the root stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChannelLandCameraPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind casts.
    // Passing true here would return the parent instead.
    View root = inflater.inflate(R.layout.layout_channel_land_camera_player, parent, false);
    // Adding after inflation keeps root pointing at the new view. A true flag with a null parent
    // throws NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChannelLandCameraPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Example: if every view through btn_quality_text is present but btn_screen_change is
      // absent, the first seven lookups pass and id is set to R.id.btn_screen_change. The eighth
      // lookup then returns null, and the break carries that id to the message.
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

      id = R.id.btn_pip;
      AppCompatTextView btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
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

      id = R.id.top_control_bar;
      ConstraintLayout topControlBar = ViewBindings.findChildViewById(rootView, id);
      if (topControlBar == null) {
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
      // Last of the 22 lookups. Reaching the return below means none of them came back null.
      PanZoomBar yunPan = ViewBindings.findChildViewById(rootView, id);
      if (yunPan == null) {
        break missingId;
      }

      // The lookups above check only the root's descendants, so a root that is not a
      // ConstraintLayout fails at this cast rather than earlier.
      return new LayoutChannelLandCameraPlayerBinding((ConstraintLayout) rootView, batteryProgress,
          batteryValue, btnBack, btnMute, btnPip, btnQuality, btnQualityText, btnScreenChange,
          btnScreenRecord, btnScreenShot, btnSpeed, btnSpeedText, btnTalk, btnYun, floatInfo,
          panViewContainer, signalLevel, topControlBar, tvFps, tvNetworkSpeed, videoShotShow,
          yunPan);
    }
    // After a break, id still holds the value assigned just before the failing lookup, and
    // getResourceName turns it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
