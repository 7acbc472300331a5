/*
 * Holds typed references to the views of the activity_register layout, so callers can reach them
 * without repeated lookups. Callers either inflate the layout through an inflate overload or pass
 * an already inflated root to bind. Both paths end in bind, which resolves every child by id and
 * wraps the third-login container in a LayoutThirdLoginBinding. Only then does bind run the
 * private constructor. The object keeps the root and eleven child references in final fields, so
 * it always points at the one view tree it was built from.
 */
package com.braradex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.account.R;
import com.braradex.core.ui.view.XEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * NestedScrollView instead of plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout agreeBox;

  @NonNull
  public final AppCompatTextView agreeText;

  @NonNull
  public final AppCompatImageView btnCheck;

  @NonNull
  public final AppCompatTextView btnNext;

  @NonNull
  public final AppCompatTextView btnSendCode;

  @NonNull
  public final XEditText editAccount;

  @NonNull
  public final XEditText editCode;

  @NonNull
  public final LinearLayout inputBox;

  /**
   * Held as a nested binding rather than a raw view, so the children of the third-login container
   * are reached through this object.
   */
  @NonNull
  public final LayoutThirdLoginBinding thirdLoginBox;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityRegisterBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout agreeBox,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatImageView btnCheck,
      @NonNull AppCompatTextView btnNext, @NonNull AppCompatTextView btnSendCode,
      @NonNull XEditText editAccount, @NonNull XEditText editCode, @NonNull LinearLayout inputBox,
      @NonNull LayoutThirdLoginBinding thirdLoginBox, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.agreeBox = agreeBox;
    this.agreeText = agreeText;
    this.btnCheck = btnCheck;
    this.btnNext = btnNext;
    this.btnSendCode = btnSendCode;
    this.editAccount = editAccount;
    this.editCode = editCode;
    this.inputBox = inputBox;
    this.thirdLoginBox = thirdLoginBox;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent and stays detached from
    // any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent is used only to build layout params and
    // attaching happens separately below. If attachToParent is true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.agree_box;
      LinearLayout agreeBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeBox == null) {
        break missingId;
      }

      id = R.id.agree_text;
      AppCompatTextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.btn_check;
      AppCompatImageView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      AppCompatTextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.edit_account;
      XEditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_code;
      XEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.input_box;
      LinearLayout inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.third_login_box;
      View thirdLoginBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginBox == null) {
        break missingId;
      }
      // Reached only after the container was found, so the nested bind is never handed null.
      LayoutThirdLoginBinding binding_thirdLoginBox = LayoutThirdLoginBinding.bind(thirdLoginBox);

      // This id comes from the R class of the com.braradex.app.device package, not from this
      // module's R.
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

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new ActivityRegisterBinding((NestedScrollView) rootView, agreeBox, agreeText, btnCheck,
          btnNext, btnSendCode, editAccount, editCode, inputBox, binding_thirdLoginBox, titleBar,
          tvTitle);
    }
    // Reached only through a break, with id still holding the failed lookup. If btn_next is
    // absent, agree_box through btn_check pass, and the message carries btn_next's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
