/*
 * Binds the fragment_login_code layout, a LinearLayout with account and code inputs, a send-code
 * button and a login button, to typed fields. inflate produces the tree, optionally adds it to a
 * parent, and hands it to bind. bind resolves eight children in order, binding the third-login
 * container through LayoutThirdLoginBinding. It constructs the result only when none are absent.
 * The fields are final, so the binding always refers to the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.account.R;
import com.braradex.core.ui.view.XEditText;

public final class FragmentLoginCodeBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XEditText account;

  @NonNull
  public final AppCompatTextView agreeText;

  @NonNull
  public final AppCompatImageView btnCheck;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final AppCompatTextView btnSendCode;

  @NonNull
  public final XEditText editCode;

  /**
   * Held as a nested binding, so the third-login container's children are reached through this
   * object.
   */
  @NonNull
  public final LayoutThirdLoginBinding thirdLoginBox;

  @NonNull
  public final AppCompatTextView userRegister;

  /**
   * Private, leaving bind as the only source of instances, after every view was found.
   */
  private FragmentLoginCodeBinding(@NonNull LinearLayout rootView, @NonNull XEditText account,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatImageView btnCheck,
      @NonNull AppCompatTextView btnLogin, @NonNull AppCompatTextView btnSendCode,
      @NonNull XEditText editCode, @NonNull LayoutThirdLoginBinding thirdLoginBox,
      @NonNull AppCompatTextView userRegister) {
    this.rootView = rootView;
    this.account = account;
    this.agreeText = agreeText;
    this.btnCheck = btnCheck;
    this.btnLogin = btnLogin;
    this.btnSendCode = btnSendCode;
    this.editCode = editCode;
    this.thirdLoginBox = thirdLoginBox;
    this.userRegister = userRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is inflated detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens through addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCodeBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // A break out of this block reaches the error path with id still set to the lookup that
    // returned null.
    missingId: {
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

      id = R.id.btn_login;
      AppCompatTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      AppCompatTextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.edit_code;
      XEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.third_login_box;
      View thirdLoginBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginBox == null) {
        break missingId;
      }
      // Runs only after the container lookup succeeded, so the nested bind is never passed null.
      LayoutThirdLoginBinding binding_thirdLoginBox = LayoutThirdLoginBinding.bind(thirdLoginBox);

      id = R.id.user_register;
      AppCompatTextView userRegister = ViewBindings.findChildViewById(rootView, id);
      if (userRegister == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new FragmentLoginCodeBinding((LinearLayout) rootView, account, agreeText, btnCheck,
          btnLogin, btnSendCode, editCode, binding_thirdLoginBox, userRegister);
    }
    // For example, if edit_code is absent, account through btn_send_code pass, and the exception
    // names edit_code's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
