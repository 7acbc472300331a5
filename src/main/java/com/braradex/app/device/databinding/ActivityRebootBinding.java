/*
 * Inflates the reboot screen layout and binds ten required children to public final fields, among
 * them a CircularProgressBar, its FrameLayout container, a ShadowLayout button and several text
 * views. Four of them are found by platform IDs from android.R.id rather than by app IDs. bind
 * checks the children in field order, stops at the first missing one and throws a
 * NullPointerException with its resource name. Otherwise it builds the instance around the root
 * cast to ConstraintLayout.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.lihang.ShadowLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ActivityRebootBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ShadowLayout btnReboot;

  @NonNull public final AppCompatImageView icon;

  /**
   * Found through android.R.id.progress, so the layout must give this CircularProgressBar the
   * platform ID rather than an app ID.
   */
  @NonNull public final CircularProgressBar progress;

  @NonNull public final FrameLayout progressContent;

  @NonNull public final LinearLayout rebootContent;

  @NonNull public final AppCompatTextView rebootError;

  @NonNull public final AppCompatTextView rebootTip;

  /**
   * text1 is typed as a plain TextView while text2 is an AppCompatTextView. Each field's type has
   * to match what the layout puts under that platform ID, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull public final TextView text1;

  @NonNull public final AppCompatTextView text2;

  @NonNull public final TitleBar titleBar;

  /**
   * Arguments are passed positionally in field order by bind. rebootError, rebootTip and text2
   * share a type, so a swap among them in either place would still compile but bind the wrong
   * views.
   */
  private ActivityRebootBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnReboot, @NonNull AppCompatImageView icon,
      @NonNull CircularProgressBar progress, @NonNull FrameLayout progressContent,
      @NonNull LinearLayout rebootContent, @NonNull AppCompatTextView rebootError,
      @NonNull AppCompatTextView rebootTip, @NonNull TextView text1,
      @NonNull AppCompatTextView text2, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnReboot = btnReboot;
    this.icon = icon;
    this.progress = progress;
    this.progressContent = progressContent;
    this.rebootContent = rebootContent;
    this.rebootError = rebootError;
    this.rebootTip = rebootTip;
    this.text1 = text1;
    this.text2 = text2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRebootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRebootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the returned root is the
    // layout's own root and addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_reboot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRebootBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_reboot;
      ShadowLayout btnReboot = ViewBindings.findChildViewById(rootView, id);
      if (btnReboot == null) {
        break missingId;
      }

      // icon, progress, text1 and text2 use platform IDs; if icon is absent, the message names
      // android:id/icon rather than an app resource.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.progress;
      CircularProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_content;
      FrameLayout progressContent = ViewBindings.findChildViewById(rootView, id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.reboot_content;
      LinearLayout rebootContent = ViewBindings.findChildViewById(rootView, id);
      if (rebootContent == null) {
        break missingId;
      }

      id = R.id.reboot_error;
      AppCompatTextView rebootError = ViewBindings.findChildViewById(rootView, id);
      if (rebootError == null) {
        break missingId;
      }

      id = R.id.reboot_tip;
      AppCompatTextView rebootTip = ViewBindings.findChildViewById(rootView, id);
      if (rebootTip == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityRebootBinding((ConstraintLayout) rootView, btnReboot, icon, progress,
          progressContent, rebootContent, rebootError, rebootTip, text1, text2, titleBar);
    }
    // The name is resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
