/*
 * Inflates the policy agreement layout and binds its three required children, two SettingBar rows
 * and a TitleBar, to public final fields. inflate always ends in bind, and bind either returns a
 * fully populated instance or throws a NullPointerException naming the first child it could not
 * find.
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

public final class ActivityPolicyAgreeBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Both rows share the SettingBar type, so only their IDs, item_agree and item_policy, tell them
   * apart in bind.
   */
  @NonNull public final SettingBar itemAgree;

  @NonNull public final SettingBar itemPolicy;

  @NonNull public final TitleBar titleBar;

  private ActivityPolicyAgreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingBar itemAgree, @NonNull SettingBar itemPolicy, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.itemAgree = itemAgree;
    this.itemPolicy = itemPolicy;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_policy_agree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyAgreeBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be reported by name.
    int id;
    // The lookups run item_agree, item_policy, titleBar. A null at any step leaves the block with
    // id set to that step's ID, so a layout lacking both rows reports only item_agree.
    missingId: {
      id = R.id.item_agree;
      SettingBar itemAgree = ViewBindings.findChildViewById(rootView, id);
      if (itemAgree == null) {
        break missingId;
      }

      id = R.id.item_policy;
      SettingBar itemPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPolicy == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityPolicyAgreeBinding((ConstraintLayout) rootView, itemAgree, itemPolicy,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
