/*
 * Binds the motion-detection settings screen. inflate builds
 * R.layout.activity_motion_detection_setting, and bind finds two children by id. It stores the
 * group child as a nested LayoutCommonSettingGroupBinding and titleBar as the view itself,
 * throwing a NullPointerException that names the first id it cannot find.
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

@SuppressWarnings("all")
public final class ActivityMotionDetectionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding of the included group layout, not a view; that layout's children are reached through
   * it.
   */
  @NonNull
  public final LayoutCommonSettingGroupBinding group;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMotionDetectionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonSettingGroupBinding group, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.group = group;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotionDetectionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionDetectionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_motion_detection_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionDetectionSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.group;
      // Fetched as a plain View, since only the binding built from it is kept.
      View group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }
      // Runs before the titleBar lookup, so anything thrown by
      // LayoutCommonSettingGroupBinding.bind surfaces before titleBar is checked.
      LayoutCommonSettingGroupBinding binding_group = LayoutCommonSettingGroupBinding.bind(group);

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityMotionDetectionSettingBinding((ConstraintLayout) rootView, binding_group,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
