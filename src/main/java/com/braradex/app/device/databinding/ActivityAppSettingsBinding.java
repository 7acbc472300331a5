/*
 * Binds the activity_app_settings layout, exposing its twelve child views, seven of them
 * SettingBar rows, as typed final fields. Both inflate overloads create the tree and pass its root
 * to bind. bind checks each id in a fixed order and builds the instance only if every child
 * exists. Otherwise it throws with the first missing id's resource name. Instances keep no other
 * state, and getRoot returns the stored root.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

public final class ActivityAppSettingsBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot(). Its ConstraintLayout type is
   * enforced by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public fields are final and guaranteed non-null by bind. The declared types, such as
   * ShadowLayout here, must match the layout's elements or the typed lookups throw
   * ClassCastException.
   */
  @NonNull
  public final ShadowLayout accountContent;

  @NonNull
  public final AppCompatTextView accountSettings;

  @NonNull
  public final ShadowLayout btnExitApp;

  @NonNull
  public final SettingBar itemAboutUs;

  @NonNull
  public final SettingBar itemAgree;

  @NonNull
  public final SettingBar itemChangePassword;

  @NonNull
  public final SettingBar itemLogReport;

  @NonNull
  public final SettingBar itemNotifySwitch;

  @NonNull
  public final SettingBar itemPolicy;

  @NonNull
  public final SettingBar itemSignOut;

  @NonNull
  public final AppCompatTextView otherSettings;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Only bind calls this private constructor, after confirming every argument is non-null.
   */
  private ActivityAppSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout accountContent, @NonNull AppCompatTextView accountSettings,
      @NonNull ShadowLayout btnExitApp, @NonNull SettingBar itemAboutUs,
      @NonNull SettingBar itemAgree, @NonNull SettingBar itemChangePassword,
      @NonNull SettingBar itemLogReport, @NonNull SettingBar itemNotifySwitch,
      @NonNull SettingBar itemPolicy, @NonNull SettingBar itemSignOut,
      @NonNull AppCompatTextView otherSettings, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.accountContent = accountContent;
    this.accountSettings = accountSettings;
    this.btnExitApp = btnExitApp;
    this.itemAboutUs = itemAboutUs;
    this.itemAgree = itemAgree;
    this.itemChangePassword = itemChangePassword;
    this.itemLogReport = itemLogReport;
    this.itemNotifySwitch = itemNotifySwitch;
    this.itemPolicy = itemPolicy;
    this.itemSignOut = itemSignOut;
    this.otherSettings = otherSettings;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the same root view passed into bind, so repeated calls return one instance.
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot create layout params, so the root's layout_ attributes
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately. The returned binding always wraps the layout's
    // own root, never the parent.
    View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. Otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup means a break leaves the failing id in place for the error
    // message. Order matters: with account_content present and account_settings missing, the
    // message names account_settings even if later views are also absent.
    missingId: {
      id = R.id.account_content;
      ShadowLayout accountContent = ViewBindings.findChildViewById(rootView, id);
      if (accountContent == null) {
        break missingId;
      }

      id = R.id.account_settings;
      AppCompatTextView accountSettings = ViewBindings.findChildViewById(rootView, id);
      if (accountSettings == null) {
        break missingId;
      }

      id = R.id.btn_exit_app;
      ShadowLayout btnExitApp = ViewBindings.findChildViewById(rootView, id);
      if (btnExitApp == null) {
        break missingId;
      }

      id = R.id.item_about_us;
      SettingBar itemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.item_agree;
      SettingBar itemAgree = ViewBindings.findChildViewById(rootView, id);
      if (itemAgree == null) {
        break missingId;
      }

      id = R.id.item_change_password;
      SettingBar itemChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (itemChangePassword == null) {
        break missingId;
      }

      id = R.id.item_log_report;
      SettingBar itemLogReport = ViewBindings.findChildViewById(rootView, id);
      if (itemLogReport == null) {
        break missingId;
      }

      id = R.id.item_notify_switch;
      SettingBar itemNotifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemNotifySwitch == null) {
        break missingId;
      }

      id = R.id.item_policy;
      SettingBar itemPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPolicy == null) {
        break missingId;
      }

      id = R.id.item_sign_out;
      SettingBar itemSignOut = ViewBindings.findChildViewById(rootView, id);
      if (itemSignOut == null) {
        break missingId;
      }

      id = R.id.other_settings;
      AppCompatTextView otherSettings = ViewBindings.findChildViewById(rootView, id);
      if (otherSettings == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The id uses camel case (titleBar), so renaming it in the layout requires changing
      // R.id.titleBar here too.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast runs after all twelve lookups pass. A root that is not a ConstraintLayout fails
      // here with ClassCastException rather than the missing-view message.
      return new ActivityAppSettingsBinding((ConstraintLayout) rootView, accountContent,
          accountSettings, btnExitApp, itemAboutUs, itemAgree, itemChangePassword, itemLogReport,
          itemNotifySwitch, itemPolicy, itemSignOut, otherSettings, titleBar);
    }
    // Maps the numeric id to its package:id/entry name, for example ending in id/item_sign_out,
    // and appends it to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
