/*
 * Holds typed references to the 24 views of a device item layout whose root is a ShadowLayout from
 * the com.lihang library. Instances come only from the static methods. inflate turns the layout
 * resource into a view tree and passes its root to bind, and bind can also be called directly on a
 * tree inflated elsewhere. bind looks up every view by id in a fixed order and either returns a
 * binding with all fields set or throws on the first absent id, so code holding a binding needs no
 * null checks on its fields.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class LayoutDeviceBoundItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires. bind fills it
   * by casting the tree's root, so the layout's top element must be a ShadowLayout.
   */
  @NonNull
  private final ShadowLayout rootView;

  /**
   * Each public view field below is final and set once by the constructor. The field order, the
   * constructor parameters and the lookup order in bind all follow the same sequence of id names.
   * Because constructor arguments are positional, adding a view means changing all three together.
   */
  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final FrameLayout bottomNavBar;

  @NonNull
  public final AppCompatTextView btnChangeWifi;

  @NonNull
  public final AppCompatTextView btnOpen;

  @NonNull
  public final AppCompatTextView btnPlayback;

  @NonNull
  public final AppCompatTextView btnService;

  @NonNull
  public final AppCompatTextView btnService4gRecharge;

  @NonNull
  public final AppCompatTextView btnSettings;

  @NonNull
  public final AppCompatTextView btnShare;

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

  @NonNull
  public final AppCompatTextView shareLabel;

  @NonNull
  public final AppCompatTextView text4gExpired;

  @NonNull
  public final AppCompatTextView tvOffline;

  @NonNull
  public final AppCompatTextView tvOfflineTime;

  private LayoutDeviceBoundItemBinding(@NonNull ShadowLayout rootView,
      @NonNull LinearLayout bottomNav, @NonNull FrameLayout bottomNavBar,
      @NonNull AppCompatTextView btnChangeWifi, @NonNull AppCompatTextView btnOpen,
      @NonNull AppCompatTextView btnPlayback, @NonNull AppCompatTextView btnService,
      @NonNull AppCompatTextView btnService4gRecharge, @NonNull AppCompatTextView btnSettings,
      @NonNull AppCompatTextView btnShare, @NonNull ConstraintLayout deviceContainer,
      @NonNull AppCompatTextView deviceId, @NonNull AppCompatTextView deviceName,
      @NonNull LinearLayout deviceOfflineStatus, @NonNull AppCompatImageView deviceShot,
      @NonNull LinearLayout llDeviceCloseState, @NonNull ConstraintLayout noServices4g,
      @NonNull AppCompatImageView service4g, @NonNull AppCompatImageView serviceAi,
      @NonNull AppCompatImageView serviceBattery, @NonNull AppCompatImageView serviceWifi,
      @NonNull AppCompatTextView shareLabel, @NonNull AppCompatTextView text4gExpired,
      @NonNull AppCompatTextView tvOffline, @NonNull AppCompatTextView tvOfflineTime) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.bottomNavBar = bottomNavBar;
    this.btnChangeWifi = btnChangeWifi;
    this.btnOpen = btnOpen;
    this.btnPlayback = btnPlayback;
    this.btnService = btnService;
    this.btnService4gRecharge = btnService4gRecharge;
    this.btnSettings = btnSettings;
    this.btnShare = btnShare;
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

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    // Returns the same ShadowLayout that bind cast, so a caller needing its shadow-specific API
    // can use it without another cast.
    return rootView;
  }

  @NonNull
  public static LayoutDeviceBoundItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceBoundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that bind receives this item's own root rather
    // than the parent. When attachToParent is true the view is added afterwards, and parent must
    // then be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_device_bound_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceBoundItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. Control can
    // leave the block normally only through its final return.
    missingId: {
      id = R.id.bottom_nav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.bottom_nav_bar;
      // The lookup result is typed by the local variable. If the view found under this id is not a
      // FrameLayout, the assignment throws ClassCastException instead of reaching the null check,
      // so the layout's view types must match the fields.
      FrameLayout bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.btn_change_wifi;
      AppCompatTextView btnChangeWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeWifi == null) {
        break missingId;
      }

      id = R.id.btn_open;
      AppCompatTextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btn_playback;
      AppCompatTextView btnPlayback = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayback == null) {
        break missingId;
      }

      id = R.id.btn_service;
      AppCompatTextView btnService = ViewBindings.findChildViewById(rootView, id);
      if (btnService == null) {
        break missingId;
      }

      id = R.id.btn_service_4g_recharge;
      AppCompatTextView btnService4gRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnService4gRecharge == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      AppCompatTextView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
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

      // Reached only when all 24 lookups succeed. The root cast comes last, so a wrong root type
      // surfaces as ClassCastException only after every child view was found.
      return new LayoutDeviceBoundItemBinding((ShadowLayout) rootView, bottomNav, bottomNavBar,
          btnChangeWifi, btnOpen, btnPlayback, btnService, btnService4gRecharge, btnSettings,
          btnShare, deviceContainer, deviceId, deviceName, deviceOfflineStatus, deviceShot,
          llDeviceCloseState, noServices4g, service4g, serviceAi, serviceBattery, serviceWifi,
          shareLabel, text4gExpired, tvOffline, tvOfflineTime);
    }
    // id still holds the value set just before the failing lookup, so the message names only the
    // first missing view. For example, with device_id absent, bottom_nav through device_container
    // are found, the message names device_id, and the 13 views after it are never checked.
    // getResourceName returns the full package:type/entry form of that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
