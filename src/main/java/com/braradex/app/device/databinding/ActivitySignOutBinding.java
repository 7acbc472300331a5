/*
 * Gives typed access to the views of the sign-out screen layout. inflate builds the view tree from
 * R.layout.activity_sign_out and hands its root to bind, which finds thirteen child views by id
 * and stores them in the final fields of a new instance. bind can also be called on its own, with
 * a root that was inflated elsewhere. The instance holds only references, so callers read views
 * through its public fields and show getRoot where the layout belongs. A required view that cannot
 * be found makes bind throw rather than return a partly filled object.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ActivitySignOutBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private, so callers reach it only through getRoot, which
   * returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSignOut;

  @NonNull
  public final ShadowLayout contentBottom;

  @NonNull
  public final ShadowLayout contentMiddle;

  @NonNull
  public final ShadowLayout contentTop;

  @NonNull
  public final AppCompatImageView iconSignOut;

  @NonNull
  public final AppCompatTextView signOutAfter;

  @NonNull
  public final AppCompatTextView signOutAfterContent;

  @NonNull
  public final AppCompatTextView signOutBindService;

  @NonNull
  public final AppCompatTextView signOutBindServiceContent;

  @NonNull
  public final AppCompatTextView signOutResult;

  @NonNull
  public final AppCompatTextView signOutResultContent;

  @NonNull
  public final AppCompatTextView signOutTips;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances come only from bind, which has already checked that no view argument is
   * null.
   */
  private ActivitySignOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSignOut, @NonNull ShadowLayout contentBottom,
      @NonNull ShadowLayout contentMiddle, @NonNull ShadowLayout contentTop,
      @NonNull AppCompatImageView iconSignOut, @NonNull AppCompatTextView signOutAfter,
      @NonNull AppCompatTextView signOutAfterContent,
      @NonNull AppCompatTextView signOutBindService,
      @NonNull AppCompatTextView signOutBindServiceContent,
      @NonNull AppCompatTextView signOutResult,
      @NonNull AppCompatTextView signOutResultContent, @NonNull AppCompatTextView signOutTips,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnSignOut = btnSignOut;
    this.contentBottom = contentBottom;
    this.contentMiddle = contentMiddle;
    this.contentTop = contentTop;
    this.iconSignOut = iconSignOut;
    this.signOutAfter = signOutAfter;
    this.signOutAfterContent = signOutAfterContent;
    this.signOutBindService = signOutBindService;
    this.signOutBindServiceContent = signOutBindServiceContent;
    this.signOutResult = signOutResult;
    this.signOutResultContent = signOutResultContent;
    this.signOutTips = signOutTips;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static ActivitySignOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false. The root then takes layout params from
    // parent, yet the inflater still returns the root itself rather than parent. The root is added
    // by hand only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignOutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // break missingId jumps past the return to the throw below, with id still holding the id that
    // failed. Example: if content_middle is absent, btn_sign_out and content_bottom are found, id
    // is set to R.id.content_middle, the lookup returns null, and the message names
    // content_middle; the views after it are never searched.
    missingId: {
      id = R.id.btn_sign_out;
      ShadowLayout btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.content_bottom;
      ShadowLayout contentBottom = ViewBindings.findChildViewById(rootView, id);
      if (contentBottom == null) {
        break missingId;
      }

      id = R.id.content_middle;
      ShadowLayout contentMiddle = ViewBindings.findChildViewById(rootView, id);
      if (contentMiddle == null) {
        break missingId;
      }

      id = R.id.content_top;
      ShadowLayout contentTop = ViewBindings.findChildViewById(rootView, id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.icon_sign_out;
      AppCompatImageView iconSignOut = ViewBindings.findChildViewById(rootView, id);
      if (iconSignOut == null) {
        break missingId;
      }

      id = R.id.sign_out_after;
      AppCompatTextView signOutAfter = ViewBindings.findChildViewById(rootView, id);
      if (signOutAfter == null) {
        break missingId;
      }

      id = R.id.sign_out_after_content;
      AppCompatTextView signOutAfterContent = ViewBindings.findChildViewById(rootView, id);
      if (signOutAfterContent == null) {
        break missingId;
      }

      id = R.id.sign_out_bind_service;
      AppCompatTextView signOutBindService = ViewBindings.findChildViewById(rootView, id);
      if (signOutBindService == null) {
        break missingId;
      }

      id = R.id.sign_out_bind_service_content;
      AppCompatTextView signOutBindServiceContent = ViewBindings.findChildViewById(rootView, id);
      if (signOutBindServiceContent == null) {
        break missingId;
      }

      id = R.id.sign_out_result;
      AppCompatTextView signOutResult = ViewBindings.findChildViewById(rootView, id);
      if (signOutResult == null) {
        break missingId;
      }

      id = R.id.sign_out_result_content;
      AppCompatTextView signOutResultContent = ViewBindings.findChildViewById(rootView, id);
      if (signOutResultContent == null) {
        break missingId;
      }

      id = R.id.sign_out_tips;
      AppCompatTextView signOutTips = ViewBindings.findChildViewById(rootView, id);
      if (signOutTips == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. rootView must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new ActivitySignOutBinding((ConstraintLayout) rootView, btnSignOut, contentBottom,
          contentMiddle, contentTop, iconSignOut, signOutAfter, signOutAfterContent,
          signOutBindService, signOutBindServiceContent, signOutResult, signOutResultContent,
          signOutTips, titleBar);
    }
    // getResourceName gives the full name in package:type/entry form, so the exception names the
    // layout id that was missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for a layout that lacks a required view; nothing is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
