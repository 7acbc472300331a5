/*
 * Inflates the notification settings layout and resolves nine required child views into public
 * final fields, keeping the root ConstraintLayout private behind getRoot. Both inflate overloads
 * funnel into bind, so every instance passes the same lookups in the same order. bind stops at the
 * first view it cannot find and throws a NullPointerException carrying that view's resource name,
 * so a returned instance never holds a null field.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.lihang.ShadowLayout;

public final class ActivityNotificationSettingsV2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type from
   * View to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ShadowLayout allNotifications;

  /**
   * Bound through the platform ID android.R.id.list rather than an app ID, so bind only finds this
   * RecyclerView if the layout gives it that platform ID.
   */
  @NonNull public final RecyclerView list;

  @NonNull public final ShadowLayout llInterval;

  @NonNull public final ShadowLayout llUndisturbed;

  @NonNull public final SettingBar notificationInterval;

  @NonNull public final ShadowLayout notificationList;

  @NonNull public final SettingBar notificationUndisturbed;

  @NonNull public final SwitchButton switchAll;

  @NonNull public final TitleBar titleBar;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityNotificationSettingsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout allNotifications, @NonNull RecyclerView list,
      @NonNull ShadowLayout llInterval, @NonNull ShadowLayout llUndisturbed,
      @NonNull SettingBar notificationInterval, @NonNull ShadowLayout notificationList,
      @NonNull SettingBar notificationUndisturbed, @NonNull SwitchButton switchAll,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.allNotifications = allNotifications;
    this.list = list;
    this.llInterval = llInterval;
    this.llUndisturbed = llUndisturbed;
    this.notificationInterval = notificationInterval;
    this.notificationList = notificationList;
    this.notificationUndisturbed = notificationUndisturbed;
    this.switchAll = switchAll;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params suited to
    // that parent while leaving the attaching to the next lines; when attachToParent is true,
    // parent must be non-null because it is dereferenced for addView.
    View root = inflater.inflate(R.layout.activity_notification_settings_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsV2Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be reported by name.
    int id;
    // A labeled block: every failed lookup breaks straight to the code after it, skipping the
    // constructor call, with id still holding the ID that failed.
    missingId: {
      id = R.id.all_notifications;
      ShadowLayout allNotifications = ViewBindings.findChildViewById(rootView, id);
      if (allNotifications == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_interval;
      ShadowLayout llInterval = ViewBindings.findChildViewById(rootView, id);
      if (llInterval == null) {
        break missingId;
      }

      id = R.id.ll_undisturbed;
      ShadowLayout llUndisturbed = ViewBindings.findChildViewById(rootView, id);
      if (llUndisturbed == null) {
        break missingId;
      }

      id = R.id.notification_interval;
      SettingBar notificationInterval = ViewBindings.findChildViewById(rootView, id);
      if (notificationInterval == null) {
        break missingId;
      }

      id = R.id.notification_list;
      ShadowLayout notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.notification_undisturbed;
      SettingBar notificationUndisturbed = ViewBindings.findChildViewById(rootView, id);
      if (notificationUndisturbed == null) {
        break missingId;
      }

      id = R.id.switch_all;
      SwitchButton switchAll = ViewBindings.findChildViewById(rootView, id);
      if (switchAll == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException even when every child was found.
      return new ActivityNotificationSettingsV2Binding((ConstraintLayout) rootView, allNotifications,
          list, llInterval, llUndisturbed, notificationInterval, notificationList,
          notificationUndisturbed, switchAll, titleBar);
    }
    // Reached only through a break. For example, if the RecyclerView is absent, id is
    // android.R.id.list and the message ends in android:id/list, while later views such as
    // switchAll are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
