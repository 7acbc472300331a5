/*
 * Binds the activity_account_verify layout to typed fields along the same path: inflate creates
 * the tree, and bind looks up each required child by id, then builds the object or throws an
 * exception naming the first absent id. One child, next_layout, is not stored as a raw view. It is
 * passed to LayoutButtonNextBinding.bind, so that included layout is resolved during the same call
 * and exposed as a nested binding.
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
import com.braradex.core.common.databinding.LayoutButtonNextBinding;
import com.braradex.core.ui.view.XEditText;

public final class ActivityAccountVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnSendCode;

  @NonNull
  public final XEditText editCode;

  @NonNull
  public final LinearLayout inputBox;

  /**
   * Holds a nested binding rather than a view, so the included layout's root and children are
   * reached through that object.
   */
  @NonNull
  public final LayoutButtonNextBinding nextLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView verifyTip;

  private ActivityAccountVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSendCode, @NonNull XEditText editCode,
      @NonNull LinearLayout inputBox, @NonNull LayoutButtonNextBinding nextLayout,
      @NonNull AppCompatTextView title, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView verifyTip) {
    this.rootView = rootView;
    this.btnSendCode = btnSendCode;
    this.editCode = editCode;
    this.inputBox = inputBox;
    this.nextLayout = nextLayout;
    this.title = title;
    this.titleBar = titleBar;
    this.verifyTip = verifyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens in the next step.
    // That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountVerifyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw after this block, so at that point id identifies
    // the view that was missing.
    missingId: {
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

      id = R.id.input_box;
      LinearLayout inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.next_layout;
      // Looked up as a plain View because only its binding is kept. A null result still reports
      // next_layout by name through the break.
      View nextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises comes out
      // ahead of the checks for title, titleBar and verifyTip.
      LayoutButtonNextBinding bindingNextLayout = LayoutButtonNextBinding.bind(nextLayout);

      // Uses the platform id android.R.id.title rather than one from this module, so the layout
      // must put that framework id on the view.
      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Resolved through the device module's R class, so the layout needs that module's titleBar
      // id.
      id = com.braradex.app.device.R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.verify_tip;
      AppCompatTextView verifyTip = ViewBindings.findChildViewById(rootView, id);
      if (verifyTip == null) {
        break missingId;
      }

      // Casting assumes the inflated root is a ConstraintLayout; any other root fails here with
      // ClassCastException.
      return new ActivityAccountVerifyBinding((ConstraintLayout) rootView, btnSendCode, editCode,
          inputBox, bindingNextLayout, title, titleBar, verifyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
