/*
 * Binds the activity_device_more_setting layout: four SettingBar rows, a SwitchButton and a
 * TitleBar under a ConstraintLayout root. inflate inflates the layout, attaches it through addView
 * when asked, and passes the tree to bind. bind resolves each view by id and throws a
 * NullPointerException naming the first one missing, so a built instance has all six view fields
 * set.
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

public final class ActivityDeviceMoreSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingBar itemChangeWifi;

  @NonNull
  public final SettingBar itemTime;

  @NonNull
  public final SettingBar itemTimeZone;

  /**
   * sbDeviceSwitch and swDeviceSwitch come from separate lookups under their own ids. The first
   * must be a SettingBar and the second a SwitchButton.
   */
  @NonNull
  public final SettingBar sbDeviceSwitch;

  @NonNull
  public final SwitchButton swDeviceSwitch;

  @NonNull
  public final TitleBar titleBar;

  private ActivityDeviceMoreSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingBar itemChangeWifi, @NonNull SettingBar itemTime,
      @NonNull SettingBar itemTimeZone, @NonNull SettingBar sbDeviceSwitch,
      @NonNull SwitchButton swDeviceSwitch, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.itemChangeWifi = itemChangeWifi;
    this.itemTime = itemTime;
    this.itemTimeZone = itemTimeZone;
    this.sbDeviceSwitch = sbDeviceSwitch;
    this.swDeviceSwitch = swDeviceSwitch;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params. The addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_more_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attaching is done before bind, so a failed bind leaves the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMoreSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each of the six lookups, so a break leaves it at the first id whose view
    // was not found. For example, a missing sw_device_switch is reported after the four SettingBar
    // lookups succeed, and titleBar is never looked up.
    missingId: {
      id = R.id.item_change_wifi;
      SettingBar itemChangeWifi = ViewBindings.findChildViewById(rootView, id);
      if (itemChangeWifi == null) {
        break missingId;
      }

      id = R.id.item_time;
      SettingBar itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_time_zone;
      SettingBar itemTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeZone == null) {
        break missingId;
      }

      id = R.id.sb_device_switch;
      SettingBar sbDeviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sbDeviceSwitch == null) {
        break missingId;
      }

      id = R.id.sw_device_switch;
      // Resolved as a SwitchButton; a different view class under this id makes the assignment
      // throw ClassCastException.
      SwitchButton swDeviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swDeviceSwitch == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The layout's top-level view must be a ConstraintLayout for this cast to succeed.
      return new ActivityDeviceMoreSettingBinding((ConstraintLayout) rootView, itemChangeWifi,
          itemTime, itemTimeZone, sbDeviceSwitch, swDeviceSwitch, titleBar);
    }
    // Only reached by a break. The failed id becomes a full resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
