package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;

/**
 * View binding for R.layout.fragment_drawer_menu: the account line and the drawer menu rows.
 */
public final class FragmentDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textPhone;

  @NonNull
  public final SettingBar itemUpdatePwd;

  @NonNull
  public final SettingBar itemHelp;

  @NonNull
  public final SettingBar itemAbout;

  @NonNull
  public final SettingBar btnLogout;

  private FragmentDrawerMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView textPhone, @NonNull SettingBar itemUpdatePwd, @NonNull SettingBar itemHelp, @NonNull SettingBar itemAbout, @NonNull SettingBar btnLogout) {
    this.rootView = rootView;
    this.textPhone = textPhone;
    this.itemUpdatePwd = itemUpdatePwd;
    this.itemHelp = itemHelp;
    this.itemAbout = itemAbout;
    this.btnLogout = btnLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.text_phone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.item_update_pwd;
      SettingBar itemUpdatePwd = ViewBindings.findChildViewById(rootView, id);
      if (itemUpdatePwd == null) {
        break missingId;
      }

      id = R.id.item_help;
      SettingBar itemHelp = ViewBindings.findChildViewById(rootView, id);
      if (itemHelp == null) {
        break missingId;
      }

      id = R.id.item_about;
      SettingBar itemAbout = ViewBindings.findChildViewById(rootView, id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      SettingBar btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      return new FragmentDrawerMenuBinding((LinearLayout) rootView, textPhone, itemUpdatePwd, itemHelp, itemAbout, btnLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
