/*
 * Binds the activity_password layout, rooted in a NestedScrollView, to twelve typed view fields.
 * inflate builds the tree and hands the root to bind. bind fetches each required child by id in a
 * fixed order and either calls the private constructor or throws an exception naming the first id
 * it could not resolve. Since every lookup must succeed before construction, a returned instance
 * never holds a null view, and all of them belong to the tree returned by getRoot.
 */
package com.braradex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.account.R;
import com.braradex.core.ui.view.XEditText;

public final class ActivityPasswordBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a NestedScrollView, the type bind casts the inflated root to.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView btnFinish;

  @NonNull
  public final AppCompatTextView btnForgot;

  /**
   * The three third-party sign-in buttons are all required, so the layout must contain each one
   * even if some are hidden at run time.
   */
  @NonNull
  public final AppCompatImageButton btnLoginFacebook;

  @NonNull
  public final AppCompatImageButton btnLoginGoogle;

  @NonNull
  public final AppCompatImageButton btnLoginWechat;

  @NonNull
  public final LinearLayout inputBox;

  /**
   * The container the sign-in buttons sit in is looked up separately from the buttons themselves,
   * and it is required as well.
   */
  @NonNull
  public final ConstraintLayout otherLogin;

  @NonNull
  public final XEditText password;

  @NonNull
  public final XEditText passwordAgain;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvErrorTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnFinish, @NonNull AppCompatTextView btnForgot,
      @NonNull AppCompatImageButton btnLoginFacebook, @NonNull AppCompatImageButton btnLoginGoogle,
      @NonNull AppCompatImageButton btnLoginWechat, @NonNull LinearLayout inputBox,
      @NonNull ConstraintLayout otherLogin, @NonNull XEditText password,
      @NonNull XEditText passwordAgain, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvErrorTip, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnForgot = btnForgot;
    this.btnLoginFacebook = btnLoginFacebook;
    this.btnLoginGoogle = btnLoginGoogle;
    this.btnLoginWechat = btnLoginWechat;
    this.inputBox = inputBox;
    this.otherLogin = otherLogin;
    this.password = password;
    this.passwordAgain = passwordAgain;
    this.titleBar = titleBar;
    this.tvErrorTip = tvErrorTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, and the parent only supplies layout parameters. With
    // attachToParent true, addView is called next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Every failed lookup jumps out of this block to the throw, so the only way to reach the
    // return is for all twelve lookups to succeed.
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

      // The order decides what gets reported. If btn_finish and btn_forgot exist but
      // btn_login_facebook does not, id is R.id.btn_login_facebook when the block is left, and
      // later ids such as password are never checked.
      id = R.id.btn_login_facebook;
      AppCompatImageButton btnLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFacebook == null) {
        break missingId;
      }

      id = R.id.btn_login_google;
      AppCompatImageButton btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.btn_login_wechat;
      AppCompatImageButton btnLoginWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWechat == null) {
        break missingId;
      }

      id = R.id.input_box;
      LinearLayout inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.other_login;
      ConstraintLayout otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) {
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

      // Resolved through the device module's R class rather than this module's, so the layout must
      // use that shared titleBar id.
      id = com.braradex.app.device.R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      AppCompatTextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects a NestedScrollView root; another root type raises ClassCastException
      // instead of the missing-view error.
      return new ActivityPasswordBinding((NestedScrollView) rootView, btnFinish, btnForgot,
          btnLoginFacebook, btnLoginGoogle, btnLoginWechat, inputBox, otherLogin, password,
          passwordAgain, titleBar, tvErrorTip, tvTitle);
    }
    // getResourceName turns the failing numeric id into a package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
