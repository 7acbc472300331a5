/*
 * Binds the activity_share_device_qr_code layout: the root plus nine required children, among them
 * a QR image view, a nested ConstraintLayout around it, two action text views and two tip texts.
 * inflate builds the tree and defers to bind. bind finds each child by id and creates the instance
 * only when none is missing. Otherwise it throws, naming the first missing id's resource.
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

public final class ActivityShareDeviceQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAccountShare;

  @NonNull
  public final AppCompatTextView btnShareCode;

  @NonNull
  public final AppCompatImageView iconDownload;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final ConstraintLayout qrCodeContainer;

  @NonNull
  public final AppCompatTextView qrCodeShareTips;

  @NonNull
  public final AppCompatTextView qrCodeTips;

  @NonNull
  public final ShadowLayout shareInfoContent;

  @NonNull
  public final TitleBar titleBar;

  private ActivityShareDeviceQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAccountShare, @NonNull AppCompatTextView btnShareCode,
      @NonNull AppCompatImageView iconDownload, @NonNull AppCompatImageView qrCode,
      @NonNull ConstraintLayout qrCodeContainer, @NonNull AppCompatTextView qrCodeShareTips,
      @NonNull AppCompatTextView qrCodeTips, @NonNull ShadowLayout shareInfoContent,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnAccountShare = btnAccountShare;
    this.btnShareCode = btnShareCode;
    this.iconDownload = iconDownload;
    this.qrCode = qrCode;
    this.qrCodeContainer = qrCodeContainer;
    this.qrCodeShareTips = qrCodeShareTips;
    this.qrCodeTips = qrCodeTips;
    this.shareInfoContent = shareInfoContent;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareDeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareDeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater gets false and never attaches. parent only
    // shapes the layout params, and the attach is done by addView below, which throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_share_device_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareDeviceQrCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in declaration order, from btn_account_share to titleBar, with id updated before
    // each one. For example, if qr_code is absent, the first three succeed, id stays R.id.qr_code,
    // and the five lookups after it never run.
    missingId: {
      id = R.id.btn_account_share;
      AppCompatTextView btnAccountShare = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountShare == null) {
        break missingId;
      }

      id = R.id.btn_share_code;
      AppCompatTextView btnShareCode = ViewBindings.findChildViewById(rootView, id);
      if (btnShareCode == null) {
        break missingId;
      }

      id = R.id.icon_download;
      AppCompatImageView iconDownload = ViewBindings.findChildViewById(rootView, id);
      if (iconDownload == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_container;
      // This nested ConstraintLayout is separate from rootView. findChildViewById returns whatever
      // type the variable asks for, so if the element under this id were of another class, the
      // failure would be a ClassCastException at this assignment, not a break.
      ConstraintLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      id = R.id.qr_code_share_tips;
      AppCompatTextView qrCodeShareTips = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeShareTips == null) {
        break missingId;
      }

      id = R.id.qr_code_tips;
      AppCompatTextView qrCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTips == null) {
        break missingId;
      }

      id = R.id.share_info_content;
      ShadowLayout shareInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoContent == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityShareDeviceQrCodeBinding((ConstraintLayout) rootView, btnAccountShare,
          btnShareCode, iconDownload, qrCode, qrCodeContainer, qrCodeShareTips, qrCodeTips,
          shareInfoContent, titleBar);
    }
    // Only a break reaches this point; the resource name of the id that failed is put in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
