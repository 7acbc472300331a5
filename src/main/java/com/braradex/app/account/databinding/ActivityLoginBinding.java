/*
 * Gives typed access to the views of the activity_login layout, whose root is a NestedScrollView.
 * inflate builds the tree and calls bind. bind resolves each required child by id, wraps the
 * third_login_box child in its own LayoutThirdLoginBinding, and either returns the assembled
 * object or throws an exception naming the first id it could not find. Every field is final and is
 * set once by the private constructor, so nothing here changes after bind returns.
 */
package com.braradex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.account.R;
import com.braradex.core.ui.view.XEditText;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * getRoot returns this as a NestedScrollView, which matches the cast bind applies to the
   * inflated root.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final XEditText account;

  @NonNull
  public final AppCompatTextView agreeText;

  @NonNull
  public final AppCompatImageView btnCheck;

  @NonNull
  public final AppCompatTextView btnForgot;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final AppCompatTextView btnRegister;

  @NonNull
  public final XEditText password;

  /**
   * A nested binding for the included third-login layout, built by bind from the third_login_box
   * view rather than stored as that view.
   */
  @NonNull
  public final LayoutThirdLoginBinding thirdLoginBox;

  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull XEditText account,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatImageView btnCheck,
      @NonNull AppCompatTextView btnForgot, @NonNull AppCompatTextView btnLogin,
      @NonNull AppCompatTextView btnRegister, @NonNull XEditText password,
      @NonNull LayoutThirdLoginBinding thirdLoginBox) {
    this.rootView = rootView;
    this.account = account;
    this.agreeText = agreeText;
    this.btnCheck = btnCheck;
    this.btnForgot = btnForgot;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.password = password;
    this.thirdLoginBox = thirdLoginBox;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. When attachToParent is true, the view is
    // added below, and a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each null lookup leaves this block early, skipping the return, so the code after it runs
    // only with id set to the failing lookup.
    missingId: {
      // Order decides which view is reported. If account through btn_register are all present but
      // password is absent, the break leaves id at R.id.password, and the message names password
      // even if third_login_box is also missing.
      id = R.id.account;
      XEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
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

      id = R.id.btn_forgot;
      AppCompatTextView btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btn_login;
      AppCompatTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      AppCompatTextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.password;
      XEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.third_login_box;
      // Fetched as a plain View because only the binding built from it is kept.
      View thirdLoginBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginBox == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, since it is called before this
      // object is constructed.
      LayoutThirdLoginBinding bindingThirdLoginBox = LayoutThirdLoginBinding.bind(thirdLoginBox);

      // The cast requires the layout root to be a NestedScrollView, or a ClassCastException is
      // raised instead of the missing-view error.
      return new ActivityLoginBinding((NestedScrollView) rootView, account, agreeText, btnCheck,
          btnForgot, btnLogin, btnRegister, password, bindingThirdLoginBox);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
