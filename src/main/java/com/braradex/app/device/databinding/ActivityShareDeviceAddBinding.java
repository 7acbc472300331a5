/*
 * Gives typed, final references to the root and the five required children of the
 * activity_share_device_add layout, among them an XEditText and three text views. The inflate
 * overloads create the tree and pass it to bind. bind checks each id in turn before the private
 * constructor runs, so a constructed binding never holds a null view.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.view.XEditText;

public final class ActivityShareDeviceAddBinding implements ViewBinding {
  /**
   * getRoot exposes this root as a ConstraintLayout; that type rests on the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XEditText account;

  @NonNull
  public final AppCompatTextView btnCodeShare;

  @NonNull
  public final AppCompatTextView btnShare;

  @NonNull
  public final AppCompatTextView inputAccount;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances come only from bind and only after every lookup has succeeded.
   */
  private ActivityShareDeviceAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull XEditText account, @NonNull AppCompatTextView btnCodeShare,
      @NonNull AppCompatTextView btnShare, @NonNull AppCompatTextView inputAccount,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.account = account;
    this.btnCodeShare = btnCodeShare;
    this.btnShare = btnShare;
    this.inputAccount = inputAccount;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in declaration order, from account to titleBar, and the first null result
    // breaks out with id still set to that view's id. For example, if btn_share is missing,
    // account and btn_code_share are found, id becomes R.id.btn_share, and input_account and
    // titleBar are never looked up.
    missingId: {
      id = R.id.account;
      XEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btn_code_share;
      AppCompatTextView btnCodeShare = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeShare == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.input_account;
      AppCompatTextView inputAccount = ViewBindings.findChildViewById(rootView, id);
      if (inputAccount == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root of another class fails
      // here with ClassCastException rather than with the missing-view error.
      return new ActivityShareDeviceAddBinding((ConstraintLayout) rootView, account, btnCodeShare,
          btnShare, inputAccount, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
