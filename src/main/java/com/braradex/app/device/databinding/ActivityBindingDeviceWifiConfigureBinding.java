/*
 * Binds the views of layout activity_binding_device_wifi_configure into final typed fields. Both
 * inflate overloads inflate the layout and end in bind, which also accepts a root inflated
 * elsewhere. bind resolves ten views in order, including one included layout wrapped in its own
 * binding, and throws on the first one it cannot find. A returned object therefore never holds a
 * null field. It keeps no state beyond these references.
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

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;
import com.braradex.core.ui.view.XEditText;

public final class ActivityBindingDeviceWifiConfigureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgWifiConfigure;

  @NonNull
  public final AppCompatTextView btnSwitchWifi;

  /**
   * A nested binding for the included next-button layout, not a plain view.
   */
  @NonNull
  public final LayoutButtonNextBinding layoutNext;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout wifiNameBox;

  @NonNull
  public final XEditText wifiPassword;

  @NonNull
  public final LinearLayout wifiPasswordBox;

  @NonNull
  public final XEditText wifiSsid;

  /**
   * Private; bind is the only caller, and it runs only once all ten views have been found.
   */
  private ActivityBindingDeviceWifiConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgWifiConfigure, @NonNull AppCompatTextView btnSwitchWifi,
      @NonNull LayoutButtonNextBinding layoutNext, @NonNull AppCompatTextView summary,
      @NonNull AppCompatTextView title, @NonNull TitleBar titleBar,
      @NonNull LinearLayout wifiNameBox, @NonNull XEditText wifiPassword,
      @NonNull LinearLayout wifiPasswordBox, @NonNull XEditText wifiSsid) {
    this.rootView = rootView;
    this.bgWifiConfigure = bgWifiConfigure;
    this.btnSwitchWifi = btnSwitchWifi;
    this.layoutNext = layoutNext;
    this.summary = summary;
    this.title = title;
    this.titleBar = titleBar;
    this.wifiNameBox = wifiNameBox;
    this.wifiPassword = wifiPassword;
    this.wifiPasswordBox = wifiPasswordBox;
    this.wifiSsid = wifiSsid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, for example for a content view the
   * caller sets itself.
   */
  @NonNull
  public static ActivityBindingDeviceWifiConfigureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceWifiConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; false keeps the
    // inflater from attaching the view.
    View root = inflater.inflate(R.layout.activity_binding_device_wifi_configure, parent, false);
    // addView is called on parent directly, so a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceWifiConfigureBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it identifies exactly the view that
    // was missing.
    missingId: {
      id = R.id.bg_wifi_configure;
      AppCompatImageView bgWifiConfigure = ViewBindings.findChildViewById(rootView, id);
      if (bgWifiConfigure == null) {
        break missingId;
      }

      id = R.id.btn_switch_wifi;
      AppCompatTextView btnSwitchWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchWifi == null) {
        break missingId;
      }

      id = R.id.layout_next;
      View layoutNext = ViewBindings.findChildViewById(rootView, id);
      if (layoutNext == null) {
        break missingId;
      }
      // Wraps the included view so its children are reached through layoutNext rather than through
      // this class.
      LayoutButtonNextBinding binding_layoutNext = LayoutButtonNextBinding.bind(layoutNext);

      // summary and title use the platform ids from android.R rather than this module's R, so the
      // layout must declare them with the android id prefix.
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

      id = R.id.wifi_name_box;
      LinearLayout wifiNameBox = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameBox == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      XEditText wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_password_box;
      LinearLayout wifiPasswordBox = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordBox == null) {
        break missingId;
      }

      id = R.id.wifi_ssid;
      XEditText wifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsid == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is another type.
      return new ActivityBindingDeviceWifiConfigureBinding((ConstraintLayout) rootView,
          bgWifiConfigure, btnSwitchWifi, binding_layoutNext, summary, title, titleBar,
          wifiNameBox, wifiPassword, wifiPasswordBox, wifiSsid);
    }
    // For example, if every view but wifi_ssid is present, the last check breaks with id set to
    // R.id.wifi_ssid, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
