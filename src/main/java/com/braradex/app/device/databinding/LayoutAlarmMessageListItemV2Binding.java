/*
 * Binds an inflated list-item layout whose root is a SwipeLayout and exposes eight fields. Seven
 * fields are found by id under the root. slideMenu is the root itself, so it is cast rather than
 * searched for. Four of the ids (icon, text1, text2, title) are platform ids from android.R rather
 * than the app's R. bind either returns a binding with every field set or throws for the first
 * view it cannot find.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeLayout;
import com.braradex.app.device.R;

public final class LayoutAlarmMessageListItemV2Binding implements ViewBinding {
  /**
   * The same object as slideMenu; both refer to the SwipeLayout passed to bind.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final AppCompatImageView btnDelete;

  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Set from the root view itself, not from a child lookup, so it can never cause a missing-view
   * error.
   */
  @NonNull
  public final SwipeLayout slideMenu;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Receives rootView and slideMenu as the same SwipeLayout, cast twice in bind.
   */
  private LayoutAlarmMessageListItemV2Binding(@NonNull SwipeLayout rootView,
      @NonNull AppCompatImageView btnDelete, @NonNull AppCompatImageView btnPlay,
      @NonNull FrameLayout container, @NonNull AppCompatImageView icon,
      @NonNull SwipeLayout slideMenu, @NonNull AppCompatTextView text1,
      @NonNull AppCompatTextView text2, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPlay = btnPlay;
    this.container = container;
    this.icon = icon;
    this.slideMenu = slideMenu;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmMessageListItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmMessageListItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the caller, or the addView below, decides where the item is
    // placed; the parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.layout_alarm_message_list_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmMessageListItemV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete;
      AppCompatImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Platform ids start here, so if this lookup fails, getResourceName reports a name in the
      // android package, such as android:id/icon, rather than an app id.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up by id; a root that is not a SwipeLayout
      // throws ClassCastException here, before the remaining lookups.
      SwipeLayout slideMenu = (SwipeLayout) rootView;

      id = android.R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The last required view; after this, every field has a non-null value.
      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The second cast of the same rootView yields the object already held in slideMenu.
      return new LayoutAlarmMessageListItemV2Binding((SwipeLayout) rootView, btnDelete, btnPlay,
          container, icon, slideMenu, text1, text2, title);
    }
    // id still holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
