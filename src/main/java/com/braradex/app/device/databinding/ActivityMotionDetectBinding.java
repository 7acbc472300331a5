/*
 * Holds the views of the motion-detection screen. inflate builds R.layout.activity_motion_detect,
 * and bind retrieves seven children by id, storing them with the ConstraintLayout root in final
 * fields. Lookups run in a fixed order, and the first miss ends bind with a NullPointerException
 * that names the missing id. A successful bind leaves every field non-null.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

@SuppressWarnings("all")
public final class ActivityMotionDetectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnDetectArea and btnSens are both SettingBar views from the core UI module; bind only locates
   * them.
   */
  @NonNull
  public final SettingBar btnDetectArea;

  @NonNull
  public final SettingBar btnSens;

  /**
   * Found under the framework id android.R.id.icon, not an app id.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShadowLayout llMd;

  /**
   * SwitchButton comes from an external library; this class only stores the reference.
   */
  @NonNull
  public final SwitchButton swMotionDetect;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvTips;

  /**
   * Private, so instances come only from bind, which has checked all seven views first.
   */
  private ActivityMotionDetectBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingBar btnDetectArea, @NonNull SettingBar btnSens,
      @NonNull AppCompatImageView icon, @NonNull ShadowLayout llMd,
      @NonNull SwitchButton swMotionDetect, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvTips) {
    this.rootView = rootView;
    this.btnDetectArea = btnDetectArea;
    this.btnSens = btnSens;
    this.icon = icon;
    this.llMd = llMd;
    this.swMotionDetect = swMotionDetect;
    this.titleBar = titleBar;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotionDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, while a non-null parent still
    // provides layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_motion_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionDetectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    // Order: btn_detect_area, btn_sens, icon, ll_md, sw_motion_detect, titleBar, tv_tips. With
    // icon and tv_tips both missing, the message names icon, the third id checked.
    missingId: {
      id = R.id.btn_detect_area;
      SettingBar btnDetectArea = ViewBindings.findChildViewById(rootView, id);
      if (btnDetectArea == null) {
        break missingId;
      }

      id = R.id.btn_sens;
      SettingBar btnSens = ViewBindings.findChildViewById(rootView, id);
      if (btnSens == null) {
        break missingId;
      }

      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_md;
      ShadowLayout llMd = ViewBindings.findChildViewById(rootView, id);
      if (llMd == null) {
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

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise a ClassCastException is
      // thrown instead of the missing-view message.
      return new ActivityMotionDetectBinding((ConstraintLayout) rootView, btnDetectArea, btnSens,
          icon, llMd, swMotionDetect, titleBar, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
