/*
 * Binds the add-Wi-Fi-device layout's views to typed fields. bind requires five children: two
 * images, a text view, the title bar, and a ConstraintLayout acting as the QR scan button. It
 * returns a binding only when all are found. inflate builds the tree, optionally attaches it, and
 * passes the root to bind, which casts it to ConstraintLayout. A missing view produces a
 * NullPointerException naming it.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityAddWifiDeviceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView arrowWifi;

  public final ConstraintLayout btnWifiQrScan;

  public final AppCompatTextView deviceWifi;

  public final AppCompatImageView iconWifi;

  public final TitleBar titleBar;

  private ActivityAddWifiDeviceBinding(ConstraintLayout rootView,
      AppCompatImageView arrowWifi, ConstraintLayout btnWifiQrScan,
      AppCompatTextView deviceWifi, AppCompatImageView iconWifi,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.arrowWifi = arrowWifi;
    this.btnWifiQrScan = btnWifiQrScan;
    this.deviceWifi = deviceWifi;
    this.iconWifi = iconWifi;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAddWifiDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAddWifiDeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, and attaching is done by the explicit addView, so
    // bind receives the inflated layout root either way.
    View root = inflater.inflate(R.layout.activity_add_wifi_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddWifiDeviceBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so a break out of this block leaves id naming the first
    // view that could not be found.
    missingId: {
      id = R.id.arrow_wifi;
      AppCompatImageView arrowWifi = ViewBindings.findChildViewById(rootView, id);
      if (arrowWifi == null) {
        break missingId;
      }

      id = R.id.btn_wifi_qr_scan;
      // This child is itself a ConstraintLayout, found by its own id under the root, and is
      // separate from the root layout cast below.
      ConstraintLayout btnWifiQrScan = ViewBindings.findChildViewById(rootView, id);
      if (btnWifiQrScan == null) {
        break missingId;
      }

      id = R.id.device_wifi;
      AppCompatTextView deviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifi == null) {
        break missingId;
      }

      id = R.id.icon_wifi;
      AppCompatImageView iconWifi = ViewBindings.findChildViewById(rootView, id);
      if (iconWifi == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAddWifiDeviceBinding((ConstraintLayout) rootView, arrowWifi, btnWifiQrScan,
          deviceWifi, iconWifi, titleBar);
    }
    // Converts the failing id into its resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
