/*
 * Binds the layout_device_bound_small_item_v2 layout, whose root is a ShadowLayout, to 16 typed
 * final fields for its required descendant views. inflate builds the view tree and passes it to
 * bind. bind resolves every id in a fixed order and either returns a fully populated instance or
 * throws naming the first missing id. Most of its ids are also bound by
 * LayoutDeviceBoundItemV2Binding, but share_label is bound only here.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class LayoutDeviceBoundSmallItemV2Binding implements ViewBinding {
  /**
   * Typed as ShadowLayout because bind casts the root to that class; here the ShadowLayout is the
   * root itself, not a child.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final AppCompatTextView btnOpen;

  @NonNull
  public final ConstraintLayout deviceContainer;

  @NonNull
  public final AppCompatTextView deviceId;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final LinearLayout deviceOfflineStatus;

  @NonNull
  public final AppCompatImageView deviceShot;

  @NonNull
  public final LinearLayout llDeviceCloseState;

  @NonNull
  public final ConstraintLayout noServices4g;

  @NonNull
  public final AppCompatImageView service4g;

  @NonNull
  public final AppCompatImageView serviceAi;

  @NonNull
  public final AppCompatImageView serviceBattery;

  @NonNull
  public final AppCompatImageView serviceWifi;

  /**
   * The only id in this binding with no field in LayoutDeviceBoundItemV2Binding, so a layout
   * without share_label fails bind here.
   */
  @NonNull
  public final AppCompatTextView shareLabel;

  @NonNull
  public final AppCompatTextView text4gExpired;

  @NonNull
  public final AppCompatTextView tvOffline;

  @NonNull
  public final AppCompatTextView tvOfflineTime;

  /**
   * Private; bind is its only caller and passes views it has already checked for null, in field
   * order.
   */
  private LayoutDeviceBoundSmallItemV2Binding(@NonNull ShadowLayout rootView,
      @NonNull AppCompatTextView btnOpen, @NonNull ConstraintLayout deviceContainer,
      @NonNull AppCompatTextView deviceId, @NonNull AppCompatTextView deviceName,
      @NonNull LinearLayout deviceOfflineStatus, @NonNull AppCompatImageView deviceShot,
      @NonNull LinearLayout llDeviceCloseState, @NonNull ConstraintLayout noServices4g,
      @NonNull AppCompatImageView service4g, @NonNull AppCompatImageView serviceAi,
      @NonNull AppCompatImageView serviceBattery, @NonNull AppCompatImageView serviceWifi,
      @NonNull AppCompatTextView shareLabel, @NonNull AppCompatTextView text4gExpired,
      @NonNull AppCompatTextView tvOffline, @NonNull AppCompatTextView tvOfflineTime) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.deviceContainer = deviceContainer;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.deviceOfflineStatus = deviceOfflineStatus;
    this.deviceShot = deviceShot;
    this.llDeviceCloseState = llDeviceCloseState;
    this.noServices4g = noServices4g;
    this.service4g = service4g;
    this.serviceAi = serviceAi;
    this.serviceBattery = serviceBattery;
    this.serviceWifi = serviceWifi;
    this.shareLabel = shareLabel;
    this.text4gExpired = text4gExpired;
    this.tvOffline = tvOffline;
    this.tvOfflineTime = tvOfflineTime;
  }

  /**
   * Returns the ShadowLayout root, narrowing ViewBinding.getRoot's View return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceBoundSmallItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it without a
   * check.
   */
  @NonNull
  public static LayoutDeviceBoundSmallItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so LayoutParams come from parent while the
    // returned view stays the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_device_bound_small_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each of the 16 ids in field order, and the first null lookup ends the search. Example:
   * when both share_label and tv_offline are missing, the message reports share_label, because it
   * is checked first.
   */
  @NonNull
  public static LayoutDeviceBoundSmallItemV2Binding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break skips the return and falls through to the throw, so code after the
    // block runs only when a view is missing.
    missingId: {
      id = R.id.btn_open;
      // findChildViewById returns null when no descendant has the id. A view of another class with
      // this id throws ClassCastException on assignment instead of breaking out.
      AppCompatTextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.device_container;
      ConstraintLayout deviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceContainer == null) {
        break missingId;
      }

      id = R.id.device_id;
      AppCompatTextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.device_name;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_offline_status;
      LinearLayout deviceOfflineStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceOfflineStatus == null) {
        break missingId;
      }

      id = R.id.device_shot;
      AppCompatImageView deviceShot = ViewBindings.findChildViewById(rootView, id);
      if (deviceShot == null) {
        break missingId;
      }

      id = R.id.ll_device_close_state;
      LinearLayout llDeviceCloseState = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceCloseState == null) {
        break missingId;
      }

      id = R.id.no_services_4g;
      ConstraintLayout noServices4g = ViewBindings.findChildViewById(rootView, id);
      if (noServices4g == null) {
        break missingId;
      }

      id = R.id.service_4g;
      AppCompatImageView service4g = ViewBindings.findChildViewById(rootView, id);
      if (service4g == null) {
        break missingId;
      }

      id = R.id.service_ai;
      AppCompatImageView serviceAi = ViewBindings.findChildViewById(rootView, id);
      if (serviceAi == null) {
        break missingId;
      }

      id = R.id.service_battery;
      AppCompatImageView serviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (serviceBattery == null) {
        break missingId;
      }

      id = R.id.service_wifi;
      AppCompatImageView serviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (serviceWifi == null) {
        break missingId;
      }

      id = R.id.share_label;
      AppCompatTextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = R.id.text_4g_expired;
      AppCompatTextView text4gExpired = ViewBindings.findChildViewById(rootView, id);
      if (text4gExpired == null) {
        break missingId;
      }

      id = R.id.tv_offline;
      AppCompatTextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tv_offline_time;
      AppCompatTextView tvOfflineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineTime == null) {
        break missingId;
      }

      // Reached only after all 16 lookups succeed. The cast throws ClassCastException if the given
      // root is not a ShadowLayout, even though every child was found.
      return new LayoutDeviceBoundSmallItemV2Binding((ShadowLayout) rootView, btnOpen,
          deviceContainer, deviceId, deviceName, deviceOfflineStatus, deviceShot,
          llDeviceCloseState, noServices4g, service4g, serviceAi, serviceBattery, serviceWifi,
          shareLabel, text4gExpired, tvOffline, tvOfflineTime);
    }
    // id still holds the failed lookup's id here, so the message names the exact missing view in
    // package:type/entry form. The exception is a NullPointerException, never a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
