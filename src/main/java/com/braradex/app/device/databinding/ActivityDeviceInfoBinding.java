/*
 * Binds the activity_device_info layout. Its views are a copy image button, a device-id text view,
 * a ShadowLayout device-name box, a device-name SettingBar, seven more SettingBar rows, a red-dot
 * View and a TitleBar. bind looks up all thirteen views by id in declaration order and throws on
 * the first absent one, so no field is null on an instance it returns. The private constructor
 * takes the views bind found and is the only place the final fields are set.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnCopy;

  @NonNull
  public final SettingBar deviceName;

  @NonNull
  public final ShadowLayout deviceNameBox;

  @NonNull
  public final SettingBar itemAntiFlicker;

  @NonNull
  public final SettingBar itemCameraId;

  @NonNull
  public final SettingBar itemCameraMode;

  @NonNull
  public final SettingBar itemHardVersion;

  @NonNull
  public final SettingBar itemIp;

  @NonNull
  public final SettingBar itemMac;

  @NonNull
  public final SettingBar itemWifi;

  /**
   * A plain View, so bind only requires some view with the red_dot id, whatever its class.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvDeviceId;

  /**
   * The arguments follow the order in which bind resolves the views, and each one goes straight
   * into the field of the same name.
   */
  private ActivityDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnCopy, @NonNull SettingBar deviceName,
      @NonNull ShadowLayout deviceNameBox, @NonNull SettingBar itemAntiFlicker,
      @NonNull SettingBar itemCameraId, @NonNull SettingBar itemCameraMode,
      @NonNull SettingBar itemHardVersion, @NonNull SettingBar itemIp, @NonNull SettingBar itemMac,
      @NonNull SettingBar itemWifi, @NonNull View redDot, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvDeviceId) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.deviceName = deviceName;
    this.deviceNameBox = deviceNameBox;
    this.itemAntiFlicker = itemAntiFlicker;
    this.itemCameraId = itemCameraId;
    this.itemCameraMode = itemCameraMode;
    this.itemHardVersion = itemHardVersion;
    this.itemIp = itemIp;
    this.itemMac = itemMac;
    this.itemWifi = itemWifi;
    this.redDot = redDot;
    this.titleBar = titleBar;
    this.tvDeviceId = tvDeviceId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The addView below attaches the root, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All thirteen lookups share one failure path, and id is set before each one. For example, if
    // item_ip is missing, the seven lookups before it succeed, the eighth returns null and breaks
    // out, item_mac and the rest never run, and the message names item_ip.
    missingId: {
      id = R.id.btn_copy;
      // A view under btn_copy that is not an AppCompatImageButton makes this assignment throw
      // ClassCastException.
      AppCompatImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.device_name;
      SettingBar deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_name_box;
      ShadowLayout deviceNameBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBox == null) {
        break missingId;
      }

      id = R.id.item_anti_flicker;
      SettingBar itemAntiFlicker = ViewBindings.findChildViewById(rootView, id);
      if (itemAntiFlicker == null) {
        break missingId;
      }

      id = R.id.item_camera_id;
      SettingBar itemCameraId = ViewBindings.findChildViewById(rootView, id);
      if (itemCameraId == null) {
        break missingId;
      }

      id = R.id.item_camera_mode;
      SettingBar itemCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (itemCameraMode == null) {
        break missingId;
      }

      id = R.id.item_hard_version;
      SettingBar itemHardVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemHardVersion == null) {
        break missingId;
      }

      id = R.id.item_ip;
      SettingBar itemIp = ViewBindings.findChildViewById(rootView, id);
      if (itemIp == null) {
        break missingId;
      }

      id = R.id.item_mac;
      SettingBar itemMac = ViewBindings.findChildViewById(rootView, id);
      if (itemMac == null) {
        break missingId;
      }

      id = R.id.item_wifi;
      SettingBar itemWifi = ViewBindings.findChildViewById(rootView, id);
      if (itemWifi == null) {
        break missingId;
      }

      id = R.id.red_dot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      AppCompatTextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's top-level view.
      return new ActivityDeviceInfoBinding((ConstraintLayout) rootView, btnCopy, deviceName,
          deviceNameBox, itemAntiFlicker, itemCameraId, itemCameraMode, itemHardVersion, itemIp,
          itemMac, itemWifi, redDot, titleBar, tvDeviceId);
    }
    // Turns the id left over from the failed step into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
