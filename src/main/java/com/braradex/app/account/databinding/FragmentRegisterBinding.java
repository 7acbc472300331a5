/*
 * Wraps the register screen layout in typed fields. inflate builds the view tree, and bind finds
 * six required children under the LinearLayout root and passes them to the private constructor.
 * Callers read the public fields and getRoot only after bind returns. A missing child makes bind
 * throw, so no field is left null.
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

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * This is the object getRoot returns. bind casts whatever view it receives to LinearLayout, so a
   * layout whose root is another type fails in bind with ClassCastException.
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
  public final AppCompatTextView btnNext;

  @NonNull
  public final AppCompatTextView btnSendCode;

  @NonNull
  public final XEditText editCode;

  /**
   * Only bind calls this, and only after all six lookups succeed. That is why every field is final
   * and non-null for the life of the binding.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull XEditText account,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatImageView btnCheck,
      @NonNull AppCompatTextView btnNext, @NonNull AppCompatTextView btnSendCode,
      @NonNull XEditText editCode) {
    this.rootView = rootView;
    this.account = account;
    this.agreeText = agreeText;
    this.btnCheck = btnCheck;
    this.btnNext = btnNext;
    this.btnSendCode = btnSendCode;
    this.editCode = editCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout_ attributes have no container to resolve against,
    // and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The inflater therefore
    // returns the root itself and only uses parent for layout params. Passing true would return
    // the parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // A caller that passes attachToParent as true must also pass a non-null parent, because
    // addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that was not
    // found. For example, if account and agree_text resolve but btn_check does not, id equals
    // R.id.btn_check when control leaves. Reaching the return means all six were found.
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

      id = R.id.edit_code;
      XEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      // The cast is not checked at compile time. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentRegisterBinding((LinearLayout) rootView, account, agreeText, btnCheck,
          btnNext, btnSendCode, editCode);
    }
    // Control only gets here through a break. getResourceName turns the int id into its full
    // package:type/entry name, which is used only for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
