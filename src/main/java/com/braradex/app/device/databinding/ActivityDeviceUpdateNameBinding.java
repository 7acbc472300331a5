/*
 * Gives typed access to the two required children of the activity_device_update_name layout, an
 * XEditText and a TitleBar. inflate builds the view tree, and bind checks both ids before calling
 * the constructor, naming the first absent one in a NullPointerException.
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
import com.braradex.core.ui.view.XEditText;

public final class ActivityDeviceUpdateNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XEditText deviceName;

  @NonNull
  public final TitleBar titleBar;

  private ActivityDeviceUpdateNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull XEditText deviceName, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceUpdateNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attachment is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_update_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateNameBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      // device_name is checked before titleBar, so a layout lacking both reports device_name.
      id = R.id.device_name;
      XEditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new ActivityDeviceUpdateNameBinding((ConstraintLayout) rootView, deviceName, titleBar);
    }
    // Reached only by a break, so id holds the lookup that failed. getResourceName renders it as a
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
