/*
 * Binds the activity_binding_device_name_configure layout: an editable device name inside a
 * ShadowLayout, an error icon, a list, texts, a guideline, a title bar and an included next-button
 * layout. The inflate methods produce a root and hand it to bind. bind looks up each child by id
 * in turn and nests a LayoutButtonNextBinding for the included layout. The first absent id stops
 * the process with a NullPointerException that names it.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;
import com.braradex.core.ui.view.XEditText;
import com.lihang.ShadowLayout;

/**
 * Callers use the public final fields directly. The included layout is exposed as its own binding
 * object rather than as a plain View.
 */
public final class ActivityBindingDeviceNameConfigureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cameraName;

  @NonNull
  public final XEditText deviceName;

  @NonNull
  public final ShadowLayout deviceNameBox;

  /**
   * A ConstraintLayout Guideline is still a child view with an id, so it must exist like the
   * others or bind fails.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatImageView iconError;

  /**
   * Holds a nested binding rather than a View, so callers reach the include's children through its
   * own fields.
   */
  @NonNull
  public final LayoutButtonNextBinding includeLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Receives the already-built nested binding for the include, not the raw included view, in the
   * includeLayout slot.
   */
  private ActivityBindingDeviceNameConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cameraName, @NonNull XEditText deviceName,
      @NonNull ShadowLayout deviceNameBox, @NonNull Guideline guideline2,
      @NonNull AppCompatImageView iconError, @NonNull LayoutButtonNextBinding includeLayout,
      @NonNull RecyclerView list, @NonNull AppCompatTextView summary,
      @NonNull AppCompatTextView title, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cameraName = cameraName;
    this.deviceName = deviceName;
    this.deviceNameBox = deviceNameBox;
    this.guideline2 = guideline2;
    this.iconError = iconError;
    this.includeLayout = includeLayout;
    this.list = list;
    this.summary = summary;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind then
    // searches.
    View root = inflater.inflate(R.layout.activity_binding_device_name_configure, parent, false);
    // A true attachToParent needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup that returns null breaks out of this block, with id still naming that view for
    // the message below.
    missingId: {
      id = R.id.camera_name;
      AppCompatTextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.device_name;
      XEditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_name_box;
      ShadowLayout deviceNameBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBox == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.icon_error;
      AppCompatImageView iconError = ViewBindings.findChildViewById(rootView, id);
      if (iconError == null) {
        break missingId;
      }

      // The include is found by the id placed on the included layout's root. That root is first
      // checked like the other children.
      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The include's root is then passed to LayoutButtonNextBinding.bind before the remaining
      // lookups run. Its result, not the raw view, goes into the constructor.
      LayoutButtonNextBinding binding_includeLayout = LayoutButtonNextBinding.bind(includeLayout);

      // list, summary and title use platform android.R.id ids, while the other views use app ids,
      // so the layout must declare these three with android namespace ids.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = android.R.id.summary;
      AppCompatTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when every lookup and the nested bind have completed. The root must be a
      // ConstraintLayout for the cast.
      return new ActivityBindingDeviceNameConfigureBinding((ConstraintLayout) rootView, cameraName,
          deviceName, deviceNameBox, guideline2, iconError, binding_includeLayout, list, summary,
          title, titleBar);
    }
    // Resolves the last assigned id to its resource name. For example, a missing icon_error
    // produces a message ending in its id/icon_error resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
