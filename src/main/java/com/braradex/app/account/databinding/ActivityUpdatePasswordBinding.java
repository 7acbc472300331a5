/*
 * Maps the activity_update_password layout to typed fields. That layout has three password inputs,
 * finish and forgot buttons, a title bar and a title text. Both inflate overloads inflate the tree
 * and then defer to bind. bind looks up each of the eight children in order, fails on the first
 * one absent, and otherwise builds the binding around a ConstraintLayout root. Every reference is
 * final and non-null, so callers can use them without checks.
 */
package com.braradex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.account.R;
import com.braradex.core.ui.view.XEditText;

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  /**
   * The root differs from the register bindings: here it is a ConstraintLayout, and getRoot
   * returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnFinish;

  @NonNull
  public final AppCompatTextView btnForgot;

  @NonNull
  public final LinearLayout inputBox;

  @NonNull
  public final XEditText newPassword;

  @NonNull
  public final XEditText newPasswordAgain;

  @NonNull
  public final XEditText oldPassword;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so the only way to obtain an instance is through bind, after all views were found.
   */
  private ActivityUpdatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnFinish, @NonNull AppCompatTextView btnForgot,
      @NonNull LinearLayout inputBox, @NonNull XEditText newPassword,
      @NonNull XEditText newPasswordAgain, @NonNull XEditText oldPassword,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnForgot = btnForgot;
    this.inputBox = inputBox;
    this.newPassword = newPassword;
    this.newPasswordAgain = newPasswordAgain;
    this.oldPassword = oldPassword;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attaching, when requested, happens through
    // addView below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // A break out of this block carries the current id to the error path below; completing the
    // block returns instead.
    missingId: {
      id = R.id.btn_finish;
      AppCompatTextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_forgot;
      AppCompatTextView btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.input_box;
      LinearLayout inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.new_password;
      XEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_again;
      XEditText newPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordAgain == null) {
        break missingId;
      }

      id = R.id.old_password;
      XEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      // Resolved from the com.braradex.app.device R class rather than this module's R.
      id = com.braradex.app.device.R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown.
      return new ActivityUpdatePasswordBinding((ConstraintLayout) rootView, btnFinish, btnForgot,
          inputBox, newPassword, newPasswordAgain, oldPassword, titleBar, tvTitle);
    }
    // For example, if old_password is absent, btn_finish through new_password_again pass, and the
    // message names old_password's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
