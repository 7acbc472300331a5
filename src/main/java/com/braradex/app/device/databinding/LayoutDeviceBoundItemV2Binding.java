/*
 * Binds the views of the layout_device_bound_item_v2 layout, whose root is a ConstraintLayout, to
 * 39 typed final fields for its required descendant views, so callers reach them without repeated
 * id lookups. Callers get an instance from inflate, which inflates the layout and hands the root
 * to bind, or from bind directly when the view tree already exists. bind resolves every id in a
 * fixed order. It either returns a fully populated binding or throws naming the first id it could
 * not find, so no instance ever holds a null field. The private constructor sets every field once,
 * and nothing reassigns them.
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

/**
 * Wraps one inflated view tree and cannot change after construction. Each public field refers to a
 * view inside the tree returned by getRoot, so the binding should not outlive that tree.
 */
public final class LayoutDeviceBoundItemV2Binding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the supplied root to that type;
   * callers read it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final FrameLayout bottomNavBar;

  @NonNull
  public final AppCompatTextView btnChangeWifi;

  @NonNull
  public final AppCompatTextView btnNotDisturb;

  @NonNull
  public final AppCompatTextView btnOpen;

  @NonNull
  public final AppCompatTextView btnPlayback;

  @NonNull
  public final AppCompatTextView btnRemoveShare;

  /**
   * Found through its own id, separately from btnRemoveShare, so the layout must declare both ids
   * or bind fails.
   */
  @NonNull
  public final ConstraintLayout btnRemoveShareContainer;

  @NonNull
  public final AppCompatTextView btnService;

  @NonNull
  public final AppCompatTextView btnService4gRecharge;

  @NonNull
  public final ConstraintLayout btnService4gRechargeContainer;

  @NonNull
  public final ConstraintLayout btnServiceContainer;

  @NonNull
  public final AppCompatImageView btnSettings;

  @NonNull
  public final AppCompatTextView btnShare;

  @NonNull
  public final ConstraintLayout btnShareContainer;

  @NonNull
  public final FrameLayout cloudEvent;

  @NonNull
  public final AppCompatTextView cloudExpireDay;

  @NonNull
  public final AppCompatTextView cloudStatus;

  @NonNull
  public final ConstraintLayout deviceContainer;

  @NonNull
  public final AppCompatTextView deviceId;

  @NonNull
  public final ConstraintLayout deviceItem;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final LinearLayout deviceOfflineStatus;

  @NonNull
  public final AppCompatImageView deviceShot;

  @NonNull
  public final AppCompatTextView giftTitle;

  @NonNull
  public final LinearLayout llDeviceCloseState;

  @NonNull
  public final AppCompatImageView multiCameraSecondShot;

  @NonNull
  public final AppCompatImageView multiCameraThirdShot;

  @NonNull
  public final ConstraintLayout noServices4g;

  @NonNull
  public final AppCompatImageView service4g;

  @NonNull
  public final AppCompatTextView service4gExpireDay;

  @NonNull
  public final AppCompatTextView service4gStatus;

  @NonNull
  public final AppCompatImageView serviceAi;

  @NonNull
  public final AppCompatImageView serviceBattery;

  @NonNull
  public final AppCompatImageView serviceWifi;

  /**
   * Typed as ShadowLayout, so the element with this id must be that class or a subclass; otherwise
   * the assignment in bind throws ClassCastException rather than breaking to the missing-view
   * error.
   */
  @NonNull
  public final ShadowLayout slDeviceContainer;

  @NonNull
  public final AppCompatTextView text4gExpired;

  @NonNull
  public final AppCompatTextView tvOffline;

  @NonNull
  public final AppCompatTextView tvOfflineTime;

  /**
   * Private so the only way to obtain a binding is bind, which has already checked every argument
   * for null. The argument order matches the field order and the call at the end of bind.
   */
  private LayoutDeviceBoundItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNav, @NonNull FrameLayout bottomNavBar,
      @NonNull AppCompatTextView btnChangeWifi, @NonNull AppCompatTextView btnNotDisturb,
      @NonNull AppCompatTextView btnOpen, @NonNull AppCompatTextView btnPlayback,
      @NonNull AppCompatTextView btnRemoveShare,
      @NonNull ConstraintLayout btnRemoveShareContainer, @NonNull AppCompatTextView btnService,
      @NonNull AppCompatTextView btnService4gRecharge,
      @NonNull ConstraintLayout btnService4gRechargeContainer,
      @NonNull ConstraintLayout btnServiceContainer, @NonNull AppCompatImageView btnSettings,
      @NonNull AppCompatTextView btnShare, @NonNull ConstraintLayout btnShareContainer,
      @NonNull FrameLayout cloudEvent, @NonNull AppCompatTextView cloudExpireDay,
      @NonNull AppCompatTextView cloudStatus, @NonNull ConstraintLayout deviceContainer,
      @NonNull AppCompatTextView deviceId, @NonNull ConstraintLayout deviceItem,
      @NonNull AppCompatTextView deviceName, @NonNull LinearLayout deviceOfflineStatus,
      @NonNull AppCompatImageView deviceShot, @NonNull AppCompatTextView giftTitle,
      @NonNull LinearLayout llDeviceCloseState, @NonNull AppCompatImageView multiCameraSecondShot,
      @NonNull AppCompatImageView multiCameraThirdShot, @NonNull ConstraintLayout noServices4g,
      @NonNull AppCompatImageView service4g, @NonNull AppCompatTextView service4gExpireDay,
      @NonNull AppCompatTextView service4gStatus, @NonNull AppCompatImageView serviceAi,
      @NonNull AppCompatImageView serviceBattery, @NonNull AppCompatImageView serviceWifi,
      @NonNull ShadowLayout slDeviceContainer, @NonNull AppCompatTextView text4gExpired,
      @NonNull AppCompatTextView tvOffline, @NonNull AppCompatTextView tvOfflineTime) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.bottomNavBar = bottomNavBar;
    this.btnChangeWifi = btnChangeWifi;
    this.btnNotDisturb = btnNotDisturb;
    this.btnOpen = btnOpen;
    this.btnPlayback = btnPlayback;
    this.btnRemoveShare = btnRemoveShare;
    this.btnRemoveShareContainer = btnRemoveShareContainer;
    this.btnService = btnService;
    this.btnService4gRecharge = btnService4gRecharge;
    this.btnService4gRechargeContainer = btnService4gRechargeContainer;
    this.btnServiceContainer = btnServiceContainer;
    this.btnSettings = btnSettings;
    this.btnShare = btnShare;
    this.btnShareContainer = btnShareContainer;
    this.cloudEvent = cloudEvent;
    this.cloudExpireDay = cloudExpireDay;
    this.cloudStatus = cloudStatus;
    this.deviceContainer = deviceContainer;
    this.deviceId = deviceId;
    this.deviceItem = deviceItem;
    this.deviceName = deviceName;
    this.deviceOfflineStatus = deviceOfflineStatus;
    this.deviceShot = deviceShot;
    this.giftTitle = giftTitle;
    this.llDeviceCloseState = llDeviceCloseState;
    this.multiCameraSecondShot = multiCameraSecondShot;
    this.multiCameraThirdShot = multiCameraThirdShot;
    this.noServices4g = noServices4g;
    this.service4g = service4g;
    this.service4gExpireDay = service4gExpireDay;
    this.service4gStatus = service4gStatus;
    this.serviceAi = serviceAi;
    this.serviceBattery = serviceBattery;
    this.serviceWifi = serviceWifi;
    this.slDeviceContainer = slDeviceContainer;
    this.text4gExpired = text4gExpired;
    this.tvOffline = tvOffline;
    this.tvOfflineTime = tvOfflineTime;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to ConstraintLayout, so callers can use
   * ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater cannot generate
   * LayoutParams from the root's layout attributes, and the view is left unattached.
   */
  @NonNull
  public static LayoutDeviceBoundItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it without a
   * check; when attachToParent is false, parent may be null.
   */
  @NonNull
  public static LayoutDeviceBoundItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but false so the inflater builds LayoutParams from parent without attaching.
    // Attaching is done by addView below, which keeps the returned view equal to the inflated
    // root, whereas inflate would return the parent if asked to attach.
    View root = inflater.inflate(R.layout.layout_device_bound_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child view surfaces here as a NullPointerException from bind, possibly after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required descendant of rootView by id, in field order, and stops at the first
   * one not found. Example: if only tv_offline_time is absent, the 38 earlier lookups succeed, id
   * ends as R.id.tv_offline_time, and the thrown message names that resource.
   */
  @NonNull
  public static LayoutDeviceBoundItemV2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message reports.
    int id;
    // Labeled block used as a forward jump. Each failed lookup breaks out to the throw below, and
    // the success path returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.bottom_nav;
      // findChildViewById searches the children of rootView and their descendants and returns null
      // when no view has the id. The result is cast to the declared variable type, so a view of
      // another class with this id throws ClassCastException.
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.bottom_nav_bar;
      FrameLayout bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.btn_change_wifi;
      AppCompatTextView btnChangeWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeWifi == null) {
        break missingId;
      }

      id = R.id.btn_not_disturb;
      AppCompatTextView btnNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (btnNotDisturb == null) {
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

      id = R.id.btn_remove_share;
      AppCompatTextView btnRemoveShare = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveShare == null) {
        break missingId;
      }

      id = R.id.btn_remove_share_container;
      ConstraintLayout btnRemoveShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveShareContainer == null) {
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

      id = R.id.btn_service_4g_recharge_container;
      ConstraintLayout btnService4gRechargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnService4gRechargeContainer == null) {
        break missingId;
      }

      id = R.id.btn_service_container;
      ConstraintLayout btnServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnServiceContainer == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      AppCompatImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_share_container;
      ConstraintLayout btnShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnShareContainer == null) {
        break missingId;
      }

      id = R.id.cloud_event;
      FrameLayout cloudEvent = ViewBindings.findChildViewById(rootView, id);
      if (cloudEvent == null) {
        break missingId;
      }

      id = R.id.cloud_expire_day;
      AppCompatTextView cloudExpireDay = ViewBindings.findChildViewById(rootView, id);
      if (cloudExpireDay == null) {
        break missingId;
      }

      id = R.id.cloud_status;
      AppCompatTextView cloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (cloudStatus == null) {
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

      id = R.id.device_item;
      ConstraintLayout deviceItem = ViewBindings.findChildViewById(rootView, id);
      if (deviceItem == null) {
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

      id = R.id.gift_title;
      AppCompatTextView giftTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftTitle == null) {
        break missingId;
      }

      id = R.id.ll_device_close_state;
      LinearLayout llDeviceCloseState = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceCloseState == null) {
        break missingId;
      }

      id = R.id.multi_camera_second_shot;
      AppCompatImageView multiCameraSecondShot = ViewBindings.findChildViewById(rootView, id);
      if (multiCameraSecondShot == null) {
        break missingId;
      }

      id = R.id.multi_camera_third_shot;
      AppCompatImageView multiCameraThirdShot = ViewBindings.findChildViewById(rootView, id);
      if (multiCameraThirdShot == null) {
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

      id = R.id.service_4g_expire_day;
      AppCompatTextView service4gExpireDay = ViewBindings.findChildViewById(rootView, id);
      if (service4gExpireDay == null) {
        break missingId;
      }

      id = R.id.service_4g_status;
      AppCompatTextView service4gStatus = ViewBindings.findChildViewById(rootView, id);
      if (service4gStatus == null) {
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

      id = R.id.sl_device_container;
      ShadowLayout slDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (slDeviceContainer == null) {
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

      // Last required lookup. Every failure leaves through the same break, so the lookup order
      // only decides which id is reported when several are missing.
      id = R.id.tv_offline_time;
      AppCompatTextView tvOfflineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineTime == null) {
        break missingId;
      }

      // Reached only when all 39 lookups succeed. bind accepts any View, but this cast requires
      // the root itself to be a ConstraintLayout; any other root type throws ClassCastException
      // here even though every child was found.
      return new LayoutDeviceBoundItemV2Binding((ConstraintLayout) rootView, bottomNav,
          bottomNavBar, btnChangeWifi, btnNotDisturb, btnOpen, btnPlayback, btnRemoveShare,
          btnRemoveShareContainer, btnService, btnService4gRecharge, btnService4gRechargeContainer,
          btnServiceContainer, btnSettings, btnShare, btnShareContainer, cloudEvent, cloudExpireDay,
          cloudStatus, deviceContainer, deviceId, deviceItem, deviceName, deviceOfflineStatus,
          deviceShot, giftTitle, llDeviceCloseState, multiCameraSecondShot, multiCameraThirdShot,
          noServices4g, service4g, service4gExpireDay, service4gStatus, serviceAi, serviceBattery,
          serviceWifi, slDeviceContainer, text4gExpired, tvOffline, tvOfflineTime);
    }
    // getResourceName gives the full name in package:type/entry form, ending for instance in
    // id/btn_open, which identifies the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers of bind or inflate that catch failures must
    // handle that type; a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
