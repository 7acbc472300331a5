/*
 * Holds typed references to the views of the reset-device layout, so callers need no id lookups.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind, or
 * from bind on a tree that is already inflated. bind finds each required child by id and wraps the
 * included next-button layout in its own binding, then stores all of them in final fields. If any
 * required view is absent, bind throws and no partial binding is returned.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;

public final class ActivityResetDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appIcon;

  @NonNull
  public final AppCompatTextView appIcon2;

  @NonNull
  public final AppCompatTextView btnResetGuide;

  @NonNull
  public final CheckBox cbMessageFilterDeviceAll;

  /**
   * This is not a view but the nested binding of the included next-button layout, and that
   * layout's own views are reached through it.
   */
  @NonNull
  public final LayoutButtonNextBinding includeLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivityResetDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appIcon, @NonNull AppCompatTextView appIcon2,
      @NonNull AppCompatTextView btnResetGuide, @NonNull CheckBox cbMessageFilterDeviceAll,
      @NonNull LayoutButtonNextBinding includeLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appIcon2 = appIcon2;
    this.btnResetGuide = btnResetGuide;
    this.cbMessageFilterDeviceAll = cbMessageFilterDeviceAll;
    this.includeLayout = includeLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attaching is done in the next step, so this call returns the inflated root and not the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_reset_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the id being searched for, so a break leaves it on the
    // first view not found. For example, if app_icon2 is absent, the message names app_icon2 even
    // when later views are missing too.
    missingId: {
      id = R.id.app_icon;
      AppCompatTextView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_icon2;
      AppCompatTextView appIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (appIcon2 == null) {
        break missingId;
      }

      id = R.id.btn_reset_guide;
      AppCompatTextView btnResetGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnResetGuide == null) {
        break missingId;
      }

      id = R.id.cb_message_filter_device_all;
      CheckBox cbMessageFilterDeviceAll = ViewBindings.findChildViewById(rootView, id);
      if (cbMessageFilterDeviceAll == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Binding the included layout can throw on its own if that layout lacks any of its required
      // views.
      LayoutButtonNextBinding binding_includeLayout = LayoutButtonNextBinding.bind(includeLayout);

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityResetDeviceBinding((ConstraintLayout) rootView, appIcon, appIcon2,
          btnResetGuide, cbMessageFilterDeviceAll, binding_includeLayout, titleBar);
    }
    // The numeric id is turned into its resource name so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
