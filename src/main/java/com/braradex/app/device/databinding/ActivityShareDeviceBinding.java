/*
 * Binds the activity_share_device layout: a root ConstraintLayout and twelve required children,
 * including a RecyclerView, an empty-state LinearLayout, two SettingBar rows and two ShadowLayout
 * containers. Both inflate overloads end in bind. bind resolves the children one id at a time and
 * hands them to the private constructor only when all are present. Callers then use the public
 * final fields directly and reach the root through getRoot.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

public final class ActivityShareDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnShare;

  @NonNull
  public final AppCompatTextView canShareDevice;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final SettingBar itemAccountShare;

  @NonNull
  public final SettingBar itemQrCodeShare;

  /**
   * Unlike the other fields, this one is bound under the platform id android.R.id.list, not an id
   * from this module's R class.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView listTitle;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ShadowLayout shareInfoContent;

  @NonNull
  public final ShadowLayout shareWay;

  @NonNull
  public final AppCompatTextView sharedDevice;

  @NonNull
  public final TitleBar titleBar;

  private ActivityShareDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnShare, @NonNull AppCompatTextView canShareDevice,
      @NonNull AppCompatTextView deviceName, @NonNull SettingBar itemAccountShare,
      @NonNull SettingBar itemQrCodeShare, @NonNull RecyclerView list,
      @NonNull AppCompatTextView listTitle, @NonNull LinearLayout llEmpty,
      @NonNull ShadowLayout shareInfoContent, @NonNull ShadowLayout shareWay,
      @NonNull AppCompatTextView sharedDevice, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.canShareDevice = canShareDevice;
    this.deviceName = deviceName;
    this.itemAccountShare = itemAccountShare;
    this.itemQrCodeShare = itemQrCodeShare;
    this.list = list;
    this.listTitle = listTitle;
    this.llEmpty = llEmpty;
    this.shareInfoContent = shareInfoContent;
    this.shareWay = shareWay;
    this.sharedDevice = sharedDevice;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root's own layout
    // attributes get no params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so it never attaches the root itself. The attach, when
    // asked for, happens once through addView, and passing parent here only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_share_device, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true ends in NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All twelve lookups run in declaration order, and id always holds the id of the lookup in
    // progress. For example, if ll_empty is absent, the first seven lookups succeed, id is left as
    // R.id.ll_empty, and the four lookups after it are skipped.
    missingId: {
      id = R.id.btn_share;
      AppCompatTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.can_share_device;
      AppCompatTextView canShareDevice = ViewBindings.findChildViewById(rootView, id);
      if (canShareDevice == null) {
        break missingId;
      }

      id = R.id.device_name;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.item_account_share;
      SettingBar itemAccountShare = ViewBindings.findChildViewById(rootView, id);
      if (itemAccountShare == null) {
        break missingId;
      }

      id = R.id.item_qr_code_share;
      SettingBar itemQrCodeShare = ViewBindings.findChildViewById(rootView, id);
      if (itemQrCodeShare == null) {
        break missingId;
      }

      // If the layout gives the list a module id instead of the platform one, this lookup returns
      // null and the error names the android:id/list resource.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_title;
      AppCompatTextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.share_info_content;
      ShadowLayout shareInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoContent == null) {
        break missingId;
      }

      id = R.id.share_way;
      ShadowLayout shareWay = ViewBindings.findChildViewById(rootView, id);
      if (shareWay == null) {
        break missingId;
      }

      id = R.id.shared_device;
      AppCompatTextView sharedDevice = ViewBindings.findChildViewById(rootView, id);
      if (sharedDevice == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast runs only after all twelve children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityShareDeviceBinding((ConstraintLayout) rootView, btnShare, canShareDevice,
          deviceName, itemAccountShare, itemQrCodeShare, list, listTitle, llEmpty, shareInfoContent,
          shareWay, sharedDevice, titleBar);
    }
    // Reached only by a break; the id of the first missing view is turned into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
