/*
 * Holds typed references to the views of layout activity_body_track. inflate builds the view tree
 * and passes its root to bind, which finds six required views in order. bind throws on the first
 * missing one, so every field of a returned instance is set. Several of the fields use third-party
 * widget types, each of which must match the layout.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.lihang.ShadowLayout;

public final class ActivityBodyTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingBar deviceCustomBody;

  @NonNull
  public final SettingBar deviceCustomBodyTrack;

  @NonNull
  public final ShadowLayout llMd;

  @NonNull
  public final SwitchButton swBodyTrack;

  @NonNull
  public final SwitchButton swMotionDetect;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityBodyTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingBar deviceCustomBody, @NonNull SettingBar deviceCustomBodyTrack,
      @NonNull ShadowLayout llMd, @NonNull SwitchButton swBodyTrack,
      @NonNull SwitchButton swMotionDetect, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.deviceCustomBody = deviceCustomBody;
    this.deviceCustomBodyTrack = deviceCustomBodyTrack;
    this.llMd = llMd;
    this.swBodyTrack = swBodyTrack;
    this.swMotionDetect = swMotionDetect;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityBodyTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBodyTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; the inflater itself never attaches the
    // view.
    View root = inflater.inflate(R.layout.activity_body_track, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBodyTrackBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the first id whose lookup returned null; the remaining ids are not
    // tried.
    missingId: {
      id = R.id.device_custom_body;
      SettingBar deviceCustomBody = ViewBindings.findChildViewById(rootView, id);
      if (deviceCustomBody == null) {
        break missingId;
      }

      id = R.id.device_custom_body_track;
      SettingBar deviceCustomBodyTrack = ViewBindings.findChildViewById(rootView, id);
      if (deviceCustomBodyTrack == null) {
        break missingId;
      }

      id = R.id.ll_md;
      ShadowLayout llMd = ViewBindings.findChildViewById(rootView, id);
      if (llMd == null) {
        break missingId;
      }

      id = R.id.sw_body_track;
      SwitchButton swBodyTrack = ViewBindings.findChildViewById(rootView, id);
      if (swBodyTrack == null) {
        break missingId;
      }

      id = R.id.sw_motion_detect;
      SwitchButton swMotionDetect = ViewBindings.findChildViewById(rootView, id);
      if (swMotionDetect == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityBodyTrackBinding((ConstraintLayout) rootView, deviceCustomBody,
          deviceCustomBodyTrack, llMd, swBodyTrack, swMotionDetect, titleBar);
    }
    // For example, a layout without sw_motion_detect breaks out with id equal to
    // R.id.sw_motion_detect, and that resource's full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
