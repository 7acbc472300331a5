/*
 * Gives typed access to the three required views of the activity_device_picture_setting layout.
 * inflate builds the view tree, and bind checks each id in turn before calling the constructor, so
 * the fields are never null. The first id that cannot be found is named in a NullPointerException.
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

public final class ActivityDevicePictureSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingBar rotateFrame;

  @NonNull
  public final SettingBar settingShowContent;

  @NonNull
  public final TitleBar titleBar;

  private ActivityDevicePictureSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingBar rotateFrame, @NonNull SettingBar settingShowContent,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.rotateFrame = rotateFrame;
    this.settingShowContent = settingShowContent;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePictureSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePictureSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent shapes the root's layout params, while the manual
    // addView below handles attachment. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_picture_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePictureSettingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      // Checked in the order rotate_frame, setting_show_content, titleBar. For example, if only
      // titleBar is absent, the first two lookups succeed and id is left at R.id.titleBar for the
      // message.
      id = R.id.rotate_frame;
      SettingBar rotateFrame = ViewBindings.findChildViewById(rootView, id);
      if (rotateFrame == null) {
        break missingId;
      }

      id = R.id.setting_show_content;
      SettingBar settingShowContent = ViewBindings.findChildViewById(rootView, id);
      if (settingShowContent == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views. The layout's root must itself be a
      // ConstraintLayout for this cast to succeed.
      return new ActivityDevicePictureSettingBinding((ConstraintLayout) rootView, rotateFrame,
          settingShowContent, titleBar);
    }
    // id still holds the lookup that broke out, and its resource name becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
