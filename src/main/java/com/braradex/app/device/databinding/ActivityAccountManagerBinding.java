/*
 * Gives typed access to the views of the account manager layout. inflate builds the view tree,
 * then bind looks up each of the six required children by id. Only when all six are found does it
 * return an object holding them next to the root. The root must be a ConstraintLayout, because
 * bind casts it. The single-argument inflate passes a null parent and false, so its result is
 * never attached.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

public final class ActivityAccountManagerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ShadowLayout accountContent;

  public final ShadowLayout btnExitApp;

  public final SettingBar itemChangeNickName;

  public final SettingBar itemChangePassword;

  public final SettingBar itemSignOut;

  public final TitleBar titleBar;

  private ActivityAccountManagerBinding(ConstraintLayout rootView,
      ShadowLayout accountContent, ShadowLayout btnExitApp,
      SettingBar itemChangeNickName, SettingBar itemChangePassword,
      SettingBar itemSignOut, TitleBar titleBar) {
    this.rootView = rootView;
    this.accountContent = accountContent;
    this.btnExitApp = btnExitApp;
    this.itemChangeNickName = itemChangeNickName;
    this.itemChangePassword = itemChangePassword;
    this.itemSignOut = itemSignOut;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAccountManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAccountManagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach, then adds the root
    // by hand below, so the same view is both returned and attached. Passing a null parent with
    // true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAccountManagerBinding bind(View rootView) {
    int id;
    // Each step stores its id before searching, and the first miss breaks out of the labeled
    // block. So id still names the view that was absent, and no later lookups run.
    missingId: {
      id = R.id.account_content;
      ShadowLayout accountContent = ViewBindings.findChildViewById(rootView, id);
      if (accountContent == null) {
        break missingId;
      }

      id = R.id.btn_exit_app;
      ShadowLayout btnExitApp = ViewBindings.findChildViewById(rootView, id);
      if (btnExitApp == null) {
        break missingId;
      }

      id = R.id.item_change_nick_name;
      SettingBar itemChangeNickName = ViewBindings.findChildViewById(rootView, id);
      if (itemChangeNickName == null) {
        break missingId;
      }

      id = R.id.item_change_password;
      SettingBar itemChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (itemChangePassword == null) {
        break missingId;
      }

      id = R.id.item_sign_out;
      SettingBar itemSignOut = ViewBindings.findChildViewById(rootView, id);
      if (itemSignOut == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAccountManagerBinding((ConstraintLayout) rootView, accountContent,
          btnExitApp, itemChangeNickName, itemChangePassword, itemSignOut, titleBar);
    }
    // Resolves the numeric id to its resource name for the message. For example, if item_sign_out
    // is absent, id holds R.id.item_sign_out and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
