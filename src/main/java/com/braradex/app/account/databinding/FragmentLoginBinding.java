/*
 * Binds the fragment_login layout, whose root is a LinearLayout, to typed view fields for an
 * account and password form. inflate creates the tree with an optional parent and passes it to
 * bind. bind checks each of the eight children in a fixed order and wraps the third-login
 * container in a LayoutThirdLoginBinding before constructing. Construction happens only when every
 * lookup succeeds; otherwise a NullPointerException names the first id not found.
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

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as LinearLayout.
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
  public final AppCompatTextView btnForgot;

  @NonNull
  public final AppCompatTextView btnLogin;

  @NonNull
  public final XEditText password;

  /**
   * Stored as a nested binding, so views inside the third-login container are reached through it
   * rather than through this class.
   */
  @NonNull
  public final LayoutThirdLoginBinding thirdLoginBox;

  @NonNull
  public final AppCompatTextView userRegister;

  /**
   * Private, so only bind creates instances, and only after every reference was found.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull XEditText account,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatImageView btnCheck,
      @NonNull AppCompatTextView btnForgot, @NonNull AppCompatTextView btnLogin,
      @NonNull XEditText password, @NonNull LayoutThirdLoginBinding thirdLoginBox,
      @NonNull AppCompatTextView userRegister) {
    this.rootView = rootView;
    this.account = account;
    this.agreeText = agreeText;
    this.btnCheck = btnCheck;
    this.btnForgot = btnForgot;
    this.btnLogin = btnLogin;
    this.password = password;
    this.thirdLoginBox = thirdLoginBox;
    this.userRegister = userRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached and without parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the inflater never attaches here. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this block with id holding that lookup; a completed block
    // returns.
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

      id = R.id.password;
      XEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.third_login_box;
      View thirdLoginBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginBox == null) {
        break missingId;
      }
      // Reached only once the container exists, so the nested bind never receives null.
      LayoutThirdLoginBinding binding_thirdLoginBox = LayoutThirdLoginBinding.bind(thirdLoginBox);

      id = R.id.user_register;
      AppCompatTextView userRegister = ViewBindings.findChildViewById(rootView, id);
      if (userRegister == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new FragmentLoginBinding((LinearLayout) rootView, account, agreeText, btnCheck,
          btnForgot, btnLogin, password, binding_thirdLoginBox, userRegister);
    }
    // For example, if user_register is absent, the seven earlier lookups pass, the nested bind
    // runs, and the message names user_register's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
