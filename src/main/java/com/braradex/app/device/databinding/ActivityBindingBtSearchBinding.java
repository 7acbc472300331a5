/*
 * Binds the activity_binding_bt_search layout and exposes twelve named views: a permissions tip
 * area with two SettingBar rows, a device list container, a device name field, tip image and
 * title, a RippleView, a start button and a title bar. Inflation always routes through bind. bind
 * finds each view by id in declaration order and throws on the first one missing. The resulting
 * object holds final references that stay valid for the lifetime of the inflated root.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.app.device.view.RippleView;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

/**
 * Apart from getRoot, the class has no behaviour beyond the static factories; all state lives in
 * final fields set once by the constructor.
 */
public final class ActivityBindingBtSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addPermissionsTip;

  @NonNull
  public final ShadowLayout btDevicesContainer;

  @NonNull
  public final AppCompatAutoCompleteTextView btDevicesName;

  @NonNull
  public final AppCompatImageView btTipImage;

  @NonNull
  public final AppCompatTextView btTipTitle;

  @NonNull
  public final ShadowLayout permissionsContainer;

  @NonNull
  public final SettingBar permissionsItemBt;

  @NonNull
  public final SettingBar permissionsItemLocation;

  @NonNull
  public final TextView permissionsTipTitle;

  @NonNull
  public final RippleView rippleView;

  @NonNull
  public final AppCompatTextView startAdd;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes the root plus twelve views in the same order that bind looks them up. Keep that order
   * when adding a view to the layout.
   */
  private ActivityBindingBtSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addPermissionsTip, @NonNull ShadowLayout btDevicesContainer,
      @NonNull AppCompatAutoCompleteTextView btDevicesName, @NonNull AppCompatImageView btTipImage,
      @NonNull AppCompatTextView btTipTitle, @NonNull ShadowLayout permissionsContainer,
      @NonNull SettingBar permissionsItemBt, @NonNull SettingBar permissionsItemLocation,
      @NonNull TextView permissionsTipTitle, @NonNull RippleView rippleView,
      @NonNull AppCompatTextView startAdd, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.addPermissionsTip = addPermissionsTip;
    this.btDevicesContainer = btDevicesContainer;
    this.btDevicesName = btDevicesName;
    this.btTipImage = btTipImage;
    this.btTipTitle = btTipTitle;
    this.permissionsContainer = permissionsContainer;
    this.permissionsItemBt = permissionsItemBt;
    this.permissionsItemLocation = permissionsItemLocation;
    this.permissionsTipTitle = permissionsTipTitle;
    this.rippleView = rippleView;
    this.startAdd = startAdd;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingBtSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, which suits setContentView-style use where
    // the activity attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingBtSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the return value as the inflated root, which bind needs
    // in order to search under it and cast it.
    View root = inflater.inflate(R.layout.activity_binding_bt_search, parent, false);
    // Attaching is a separate addView call, so passing true with a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingBtSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Labeled block left by break on the first null lookup. The code after the block then uses the
    // id that was being searched for.
    missingId: {
      // The ids here mix camelCase and snake_case spellings, so each one must match the layout's
      // exact spelling, or the lookup returns null and bind throws.
      id = R.id.addPermissionsTip;
      LinearLayout addPermissionsTip = ViewBindings.findChildViewById(rootView, id);
      if (addPermissionsTip == null) {
        break missingId;
      }

      id = R.id.btDevicesContainer;
      ShadowLayout btDevicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (btDevicesContainer == null) {
        break missingId;
      }

      id = R.id.btDevicesName;
      AppCompatAutoCompleteTextView btDevicesName = ViewBindings.findChildViewById(rootView, id);
      if (btDevicesName == null) {
        break missingId;
      }

      id = R.id.btTipImage;
      AppCompatImageView btTipImage = ViewBindings.findChildViewById(rootView, id);
      if (btTipImage == null) {
        break missingId;
      }

      id = R.id.btTipTitle;
      AppCompatTextView btTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (btTipTitle == null) {
        break missingId;
      }

      id = R.id.permissionsContainer;
      ShadowLayout permissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContainer == null) {
        break missingId;
      }

      // Two SettingBar views are looked up one after the other. Each has its own id, so a missing
      // location row is reported separately from a missing bt row.
      id = R.id.permissions_item_bt;
      SettingBar permissionsItemBt = ViewBindings.findChildViewById(rootView, id);
      if (permissionsItemBt == null) {
        break missingId;
      }

      id = R.id.permissions_item_location;
      SettingBar permissionsItemLocation = ViewBindings.findChildViewById(rootView, id);
      if (permissionsItemLocation == null) {
        break missingId;
      }

      id = R.id.permissionsTipTitle;
      TextView permissionsTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionsTipTitle == null) {
        break missingId;
      }

      // RippleView is a view class from this app's own view package. It is bound here like any
      // other child, checked only for presence.
      id = R.id.ripple_view;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.startAdd;
      AppCompatTextView startAdd = ViewBindings.findChildViewById(rootView, id);
      if (startAdd == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All twelve lookups succeeded at this point. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityBindingBtSearchBinding((ConstraintLayout) rootView, addPermissionsTip,
          btDevicesContainer, btDevicesName, btTipImage, btTipTitle, permissionsContainer,
          permissionsItemBt, permissionsItemLocation, permissionsTipTitle, rippleView, startAdd,
          titleBar);
    }
    // For example, if addPermissionsTip and btDevicesContainer exist but btDevicesName does not,
    // id holds R.id.btDevicesName here. The message then names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
