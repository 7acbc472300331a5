/*
 * Binds the activity_register_v2 layout to typed fields so callers can use its views directly.
 * inflate creates the tree without attaching it, optionally adds it to a parent, and always
 * delegates to bind. bind resolves twelve children by id in a fixed order and returns a binding
 * only when all of them exist. Unlike the first register layout, this one carries two password
 * inputs and a register button and has no nested third-login binding. The resulting fields are
 * final, so the binding stays tied to one view tree.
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

public final class ActivityRegisterV2Binding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a NestedScrollView so callers can set it as content
   * without casting.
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
  public final AppCompatTextView btnRegister;

  @NonNull
  public final AppCompatTextView btnSendCode;

  @NonNull
  public final XEditText editAccount;

  @NonNull
  public final XEditText editCode;

  @NonNull
  public final LinearLayout inputBox;

  /**
   * Together with passwordAgain, this is one of two separate password inputs the layout must
   * contain for bind to succeed.
   */
  @NonNull
  public final XEditText password;

  @NonNull
  public final XEditText passwordAgain;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so that construction happens only in bind, once every argument has been checked
   * non-null.
   */
  private ActivityRegisterV2Binding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout agreeBox, @NonNull AppCompatTextView agreeText,
      @NonNull AppCompatImageView btnCheck, @NonNull AppCompatTextView btnRegister,
      @NonNull AppCompatTextView btnSendCode, @NonNull XEditText editAccount,
      @NonNull XEditText editCode, @NonNull LinearLayout inputBox, @NonNull XEditText password,
      @NonNull XEditText passwordAgain, @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.agreeBox = agreeBox;
    this.agreeText = agreeText;
    this.btnCheck = btnCheck;
    this.btnRegister = btnRegister;
    this.btnSendCode = btnSendCode;
    this.editAccount = editAccount;
    this.editCode = editCode;
    this.inputBox = inputBox;
    this.password = password;
    this.passwordAgain = passwordAgain;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is inflated without parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by the explicit
    // addView below. Passing attachToParent true with a null parent makes addView fail.
    View root = inflater.inflate(R.layout.activity_register_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterV2Binding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // names that lookup.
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

      id = R.id.btn_register;
      AppCompatTextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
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

      id = R.id.password;
      XEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_again;
      XEditText passwordAgain = ViewBindings.findChildViewById(rootView, id);
      if (passwordAgain == null) {
        break missingId;
      }

      // The title bar id is taken from the com.braradex.app.device R class, not from this
      // package's R.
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

      // The cast assumes the layout root is a NestedScrollView; a different root type throws
      // ClassCastException.
      return new ActivityRegisterV2Binding((NestedScrollView) rootView, agreeBox, agreeText, btnCheck,
          btnRegister, btnSendCode, editAccount, editCode, inputBox, password, passwordAgain,
          titleBar, tvTitle);
    }
    // Only a break reaches this point. For example, if password_again is absent, the ten earlier
    // lookups succeed and the exception names password_again's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
