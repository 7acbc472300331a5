/*
 * Wraps the common settings layout in an object holding a typed reference to each of its three
 * required views. inflate builds the tree and passes its root to bind. bind checks each view in
 * field order and builds the object only when none is absent; otherwise it throws a
 * NullPointerException naming the first id that is absent.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

/**
 * Immutable: every field is final and set once by the private constructor.
 */
public final class ActivityCommomSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout accountContent;

  @NonNull
  public final SettingBar monitorDefaultClarity;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Called only from bind, after all three lookups have returned non-null.
   */
  private ActivityCommomSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout accountContent, @NonNull SettingBar monitorDefaultClarity,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.accountContent = accountContent;
    this.monitorDefaultClarity = monitorDefaultClarity;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommomSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the layout's root, not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_commom_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommomSettingBinding bind(@NonNull View rootView) {
    int id;
    // The only way past this block is a break. At that point id holds account_content,
    // monitor_default_clarity or titleBar, whichever lookup failed first.
    missingId: {
      id = R.id.account_content;
      ShadowLayout accountContent = ViewBindings.findChildViewById(rootView, id);
      if (accountContent == null) {
        break missingId;
      }

      id = R.id.monitor_default_clarity;
      SettingBar monitorDefaultClarity = ViewBindings.findChildViewById(rootView, id);
      if (monitorDefaultClarity == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type raises a
      // ClassCastException here.
      return new ActivityCommomSettingBinding((ConstraintLayout) rootView, accountContent,
          monitorDefaultClarity, titleBar);
    }
    // For example, a missing monitor_default_clarity gives a message ending in
    // ":id/monitor_default_clarity".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
