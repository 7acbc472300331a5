/*
 * Wraps the landscape video controller layout, giving typed final fields for its root
 * ConstraintLayout and eighteen child views: image buttons, text views, a battery indicator, a
 * nested ConstraintLayout, a LinearLayout container, a PanView and a ZoomToolsLandView. The
 * inflate methods build the tree and pass its root to bind, and bind may also be given a tree
 * inflated elsewhere. bind resolves every child by id in alphabetical order of the ids. It reaches
 * the private constructor only when none is missing, so every field of a returned binding is
 * non-null.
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
import com.braradex.app.device.view.ZoomToolsLandView;
import com.braradex.core.ui.view.BatteryProgressView;
import com.braradex.core.ui.view.pan.PanView;

public final class LayoutVideoLandControllerViewBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryProgressView batteryProgress;

  @NonNull
  public final AppCompatTextView batteryValue;

  @NonNull
  public final AppCompatImageButton btnMute;

  /**
   * btnQuality and btnSpeed are typed FrameLayout, not a button class, so callers get only View
   * and ViewGroup methods on them without a cast.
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

  /**
   * btnTalk is an AppCompatImageView, unlike the other btn image fields, which are
   * AppCompatImageButton.
   */
  @NonNull
  public final AppCompatImageView btnTalk;

  @NonNull
  public final AppCompatImageButton btnYun;

  @NonNull
  public final ConstraintLayout floatInfo;

  @NonNull
  public final LinearLayout panViewContainer;

  @NonNull
  public final AppCompatTextView tvSpeed;

  @NonNull
  public final AppCompatImageView videoShotShow;

  /**
   * PanView and, below, ZoomToolsLandView are custom view classes imported from other packages;
   * this binding only stores references to them.
   */
  @NonNull
  public final PanView yunPan;

  @NonNull
  public final ZoomToolsLandView zoomTools;

  /**
   * Only bind calls this constructor, passing the eighteen views in the same order as the fields,
   * after each lookup has returned non-null.
   */
  private LayoutVideoLandControllerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryProgressView batteryProgress, @NonNull AppCompatTextView batteryValue,
      @NonNull AppCompatImageButton btnMute, @NonNull FrameLayout btnQuality,
      @NonNull AppCompatTextView btnQualityText,
      @NonNull AppCompatImageButton btnScreenChange,
      @NonNull AppCompatImageButton btnScreenRecord,
      @NonNull AppCompatImageButton btnScreenShot, @NonNull FrameLayout btnSpeed,
      @NonNull AppCompatTextView btnSpeedText, @NonNull AppCompatImageView btnTalk,
      @NonNull AppCompatImageButton btnYun, @NonNull ConstraintLayout floatInfo,
      @NonNull LinearLayout panViewContainer, @NonNull AppCompatTextView tvSpeed,
      @NonNull AppCompatImageView videoShotShow, @NonNull PanView yunPan,
      @NonNull ZoomToolsLandView zoomTools) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
    this.batteryValue = batteryValue;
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
    this.panViewContainer = panViewContainer;
    this.tvSpeed = tvSpeed;
    this.videoShotShow = videoShotShow;
    this.yunPan = yunPan;
    this.zoomTools = zoomTools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoLandControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater drops the root's layout_ attributes, and the result is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoLandControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for LayoutParams only. With false, the inflater returns the layout root
    // itself rather than parent, which is what bind must receive, and addView below attaches it
    // when requested.
    View root = inflater.inflate(R.layout.layout_video_land_controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoLandControllerViewBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id first, so breaking out of this block carries the id of the first view
    // not found to the error path and skips every later lookup. For example, if zoom_tools alone
    // is missing, seventeen lookups succeed before the break and the exception names zoom_tools.
    // If btn_mute were missing too, only btn_mute would be named.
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

      id = R.id.btn_mute;
      AppCompatImageButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      // btn_quality and btn_quality_text are separate ids, each checked on its own, so a layout
      // that has one but not the other still fails.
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

      id = R.id.tv_speed;
      AppCompatTextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.video_shot_show;
      AppCompatImageView videoShotShow = ViewBindings.findChildViewById(rootView, id);
      if (videoShotShow == null) {
        break missingId;
      }

      id = R.id.yun_pan;
      PanView yunPan = ViewBindings.findChildViewById(rootView, id);
      if (yunPan == null) {
        break missingId;
      }

      id = R.id.zoom_tools;
      ZoomToolsLandView zoomTools = ViewBindings.findChildViewById(rootView, id);
      if (zoomTools == null) {
        break missingId;
      }

      // The cast of rootView happens here, after all lookups, so a root of the wrong type is
      // detected only once every child has been found.
      return new LayoutVideoLandControllerViewBinding((ConstraintLayout) rootView, batteryProgress,
          batteryValue, btnMute, btnQuality, btnQualityText, btnScreenChange, btnScreenRecord,
          btnScreenShot, btnSpeed, btnSpeedText, btnTalk, btnYun, floatInfo, panViewContainer,
          tvSpeed, videoShotShow, yunPan, zoomTools);
    }
    // Reached only through a break. getResourceName converts the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
