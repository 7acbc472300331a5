/*
 * Binds the account security layout's views to typed fields. inflate creates the tree and bind
 * requires four children, account content, change-password item, sign-out item and title bar, each
 * found by id. If any is absent, bind throws instead of returning a partial object. The root is
 * cast to ConstraintLayout, so a different root type fails with a ClassCastException.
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

public final class ActivityAccountSecurityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ShadowLayout accountContent;

  public final SettingBar itemChangePassword;

  public final SettingBar itemSignOut;

  public final TitleBar titleBar;

  private ActivityAccountSecurityBinding(ConstraintLayout rootView,
      ShadowLayout accountContent, SettingBar itemChangePassword,
      SettingBar itemSignOut, TitleBar titleBar) {
    this.rootView = rootView;
    this.accountContent = accountContent;
    this.itemChangePassword = itemChangePassword;
    this.itemSignOut = itemSignOut;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAccountSecurityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAccountSecurityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the view is added
    // to the parent just below, and the unattached root is what bind receives.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAccountSecurityBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. Because id is assigned before each
    // search, it holds the failing id when control leaves the block.
    missingId: {
      id = R.id.account_content;
      ShadowLayout accountContent = ViewBindings.findChildViewById(rootView, id);
      if (accountContent == null) {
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

      return new ActivityAccountSecurityBinding((ConstraintLayout) rootView, accountContent,
          itemChangePassword, itemSignOut, titleBar);
    }
    // Builds the exception text from the resource name of whichever id was being searched when the
    // block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
