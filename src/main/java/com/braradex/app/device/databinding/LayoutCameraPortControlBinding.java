package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

/**
 * View binding for R.layout.layout_camera_port_control: the portrait control bar (mute, snapshot, record, talk, quality).
 */
public final class LayoutCameraPortControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnMute;

  @NonNull
  public final AppCompatImageView btnScreenShot;

  @NonNull
  public final AppCompatImageView btnScreenRecord;

  @NonNull
  public final AppCompatImageView btnTalk;

  @NonNull
  public final AppCompatImageView btnQuality;

  @NonNull
  public final AppCompatTextView btnQualityText;

  @NonNull
  public final View btnSpeed;

  @NonNull
  public final AppCompatTextView btnSpeedText;

  private LayoutCameraPortControlBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnMute, @NonNull AppCompatImageView btnScreenShot, @NonNull AppCompatImageView btnScreenRecord, @NonNull AppCompatImageView btnTalk, @NonNull AppCompatImageView btnQuality,
      @NonNull AppCompatTextView btnQualityText, @NonNull View btnSpeed, @NonNull AppCompatTextView btnSpeedText) {
    this.rootView = rootView;
    this.btnMute = btnMute;
    this.btnScreenShot = btnScreenShot;
    this.btnScreenRecord = btnScreenRecord;
    this.btnTalk = btnTalk;
    this.btnQuality = btnQuality;
    this.btnQualityText = btnQualityText;
    this.btnSpeed = btnSpeed;
    this.btnSpeedText = btnSpeedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPortControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPortControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_camera_port_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPortControlBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_mute;
      AppCompatImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_screen_shot;
      AppCompatImageView btnScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenShot == null) {
        break missingId;
      }

      id = R.id.btn_screen_record;
      AppCompatImageView btnScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenRecord == null) {
        break missingId;
      }

      id = R.id.btn_talk;
      AppCompatImageView btnTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnTalk == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      AppCompatImageView btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_quality_text;
      AppCompatTextView btnQualityText = ViewBindings.findChildViewById(rootView, id);
      if (btnQualityText == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      View btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_speed_text;
      AppCompatTextView btnSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedText == null) {
        break missingId;
      }

      return new LayoutCameraPortControlBinding((LinearLayout) rootView, btnMute, btnScreenShot, btnScreenRecord, btnTalk, btnQuality,
          btnQualityText, btnSpeed, btnSpeedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
