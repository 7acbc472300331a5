/*
 * Wraps the portrait video controller layout: the final fields hold its root ConstraintLayout and
 * seven child views, among them a BatteryProgressView from the core UI package and a nested
 * ConstraintLayout. inflate builds the tree and hands its root to bind, which finds each child by
 * id in a fixed order. bind calls the private constructor only after all seven lookups succeed.
 * Callers holding an already inflated tree can call bind directly.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.view.BatteryProgressView;

public final class LayoutVideoInnerPortControllerViewBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryProgressView batteryProgress;

  @NonNull
  public final AppCompatImageButton btnScreenChange;

  /**
   * floatInfo is itself a ConstraintLayout found by id beneath the root; it is not the root.
   */
  @NonNull
  public final ConstraintLayout floatInfo;

  @NonNull
  public final AppCompatImageView signalLevel;

  @NonNull
  public final AppCompatTextView tvFps;

  @NonNull
  public final AppCompatTextView tvNetworkSpeed;

  @NonNull
  public final AppCompatImageView videoShotShow;

  private LayoutVideoInnerPortControllerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryProgressView batteryProgress,
      @NonNull AppCompatImageButton btnScreenChange, @NonNull ConstraintLayout floatInfo,
      @NonNull AppCompatImageView signalLevel, @NonNull AppCompatTextView tvFps,
      @NonNull AppCompatTextView tvNetworkSpeed, @NonNull AppCompatImageView videoShotShow) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
    this.btnScreenChange = btnScreenChange;
    this.floatInfo = floatInfo;
    this.signalLevel = signalLevel;
    this.tvFps = tvFps;
    this.tvNetworkSpeed = tvNetworkSpeed;
    this.videoShotShow = videoShotShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoInnerPortControllerViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater drops the root's layout_ attributes and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoInnerPortControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, so bind gets the
    // right view. parent still supplies the LayoutParams type, and addView below does the
    // attaching when asked.
    View root = inflater.inflate(R.layout.layout_video_inner_port_controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoInnerPortControllerViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break straight to the error path with id still set
    // to the view that was missing. Lookups run in the listed order, so if tv_network_speed and
    // video_shot_show were both absent, only tv_network_speed would be reported.
    missingId: {
      id = R.id.battery_progress;
      BatteryProgressView batteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgress == null) {
        break missingId;
      }

      id = R.id.btn_screen_change;
      AppCompatImageButton btnScreenChange = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenChange == null) {
        break missingId;
      }

      id = R.id.float_info;
      ConstraintLayout floatInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatInfo == null) {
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

      return new LayoutVideoInnerPortControllerViewBinding((ConstraintLayout) rootView,
          batteryProgress, btnScreenChange, floatInfo, signalLevel, tvFps, tvNetworkSpeed,
          videoShotShow);
    }
    // getResourceName gives a readable name for the id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
