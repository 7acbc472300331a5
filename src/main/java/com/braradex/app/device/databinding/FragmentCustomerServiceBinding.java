/*
 * Builds a typed holder for the twelve child views of the fragment_customer_service layout, with a
 * ConstraintLayout as root. The inflate overloads create the layout and pass its root to bind.
 * bind resolves each id in turn, and only when all twelve are present does it call the private
 * constructor with them and the cast root. A missing id ends bind with a NullPointerException that
 * names the id, so a returned binding has every field set.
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

public final class FragmentCustomerServiceBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addServiceWechatTips;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final ConstraintLayout customerQrCode;

  @NonNull
  public final AppCompatTextView personalCustomer;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final AppCompatTextView saveCodeTips;

  @NonNull
  public final AppCompatTextView serviceOnly;

  @NonNull
  public final AppCompatTextView serviceWechatAccount;

  /**
   * ShadowLayout and, below, TitleBar are library view classes; the layout must use exactly these
   * classes under these ids or the typed lookup in bind fails.
   */
  @NonNull
  public final ShadowLayout shadowCard;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final ConstraintLayout topWrapper;

  /**
   * Only bind calls this, after checking every argument for null, so the constructor itself does
   * no checks.
   */
  private FragmentCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addServiceWechatTips, @NonNull AppCompatImageView avatar,
      @NonNull ConstraintLayout customerQrCode, @NonNull AppCompatTextView personalCustomer,
      @NonNull AppCompatImageView qrCode, @NonNull AppCompatTextView saveCodeTips,
      @NonNull AppCompatTextView serviceOnly, @NonNull AppCompatTextView serviceWechatAccount,
      @NonNull ShadowLayout shadowCard, @NonNull TitleBar titleBar, @NonNull AppCompatImageView topBg,
      @NonNull ConstraintLayout topWrapper) {
    this.rootView = rootView;
    this.addServiceWechatTips = addServiceWechatTips;
    this.avatar = avatar;
    this.customerQrCode = customerQrCode;
    this.personalCustomer = personalCustomer;
    this.qrCode = qrCode;
    this.saveCodeTips = saveCodeTips;
    this.serviceOnly = serviceOnly;
    this.serviceWechatAccount = serviceWechatAccount;
    this.shadowCard = shadowCard;
    this.titleBar = titleBar;
    this.topBg = topBg;
    this.topWrapper = topWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the result is detached and its root has no
    // LayoutParams from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater returns the layout root,
    // which bind needs, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_customer_service, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerServiceBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.add_service_wechat_tips;
      // A null result means no descendant of rootView carries this id; the typed assignment also
      // casts, so a view of the wrong class throws ClassCastException here rather than taking the
      // break.
      AppCompatTextView addServiceWechatTips = ViewBindings.findChildViewById(rootView, id);
      if (addServiceWechatTips == null) {
        break missingId;
      }

      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.customer_qr_code;
      ConstraintLayout customerQrCode = ViewBindings.findChildViewById(rootView, id);
      if (customerQrCode == null) {
        break missingId;
      }

      id = R.id.personal_customer;
      AppCompatTextView personalCustomer = ViewBindings.findChildViewById(rootView, id);
      if (personalCustomer == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.save_code_tips;
      AppCompatTextView saveCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (saveCodeTips == null) {
        break missingId;
      }

      id = R.id.service_only;
      AppCompatTextView serviceOnly = ViewBindings.findChildViewById(rootView, id);
      if (serviceOnly == null) {
        break missingId;
      }

      id = R.id.service_wechat_account;
      AppCompatTextView serviceWechatAccount = ViewBindings.findChildViewById(rootView, id);
      if (serviceWechatAccount == null) {
        break missingId;
      }

      // shadowCard, titleBar and topBg are camel-case ids while the others use underscores; each
      // reference must match the layout's id exactly.
      id = R.id.shadowCard;
      ShadowLayout shadowCard = ViewBindings.findChildViewById(rootView, id);
      if (shadowCard == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.topBg;
      AppCompatImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      ConstraintLayout topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentCustomerServiceBinding((ConstraintLayout) rootView, addServiceWechatTips,
          avatar, customerQrCode, personalCustomer, qrCode, saveCodeTips, serviceOnly,
          serviceWechatAccount, shadowCard, titleBar, topBg, topWrapper);
    }
    // Only a break reaches this line, with id still set to the lookup that failed; getResourceName
    // turns it into a name such as one ending in id/avatar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
