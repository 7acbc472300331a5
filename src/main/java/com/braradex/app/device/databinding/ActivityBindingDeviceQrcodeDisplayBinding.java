/*
 * Holds typed references to the views of layout activity_binding_device_qrcode_display so callers
 * can use them without repeated lookups. Control enters through either inflate overload, which
 * inflates the layout and passes the root to bind. bind can also be called directly on a root
 * inflated elsewhere. bind looks up nine required views in a fixed order and stops at the first
 * one absent, so a returned instance always has every field set. Instances are immutable after
 * construction and share no state.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;

public final class ActivityBindingDeviceQrcodeDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other fields this is a nested binding rather than a view; the included button
   * layout's own views are reached through it.
   */
  @NonNull
  public final LayoutButtonNextBinding btnNext;

  @NonNull
  public final AppCompatTextView displayTip;

  @NonNull
  public final AppCompatTextView displeyTipSub;

  @NonNull
  public final AppCompatImageView imgAnimation;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final AppCompatImageView qrPreviewImage;

  @NonNull
  public final FrameLayout qrPreviewLayer;

  @NonNull
  public final CheckBox soundCheck;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityBindingDeviceQrcodeDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutButtonNextBinding btnNext, @NonNull AppCompatTextView displayTip,
      @NonNull AppCompatTextView displeyTipSub, @NonNull AppCompatImageView imgAnimation,
      @NonNull AppCompatImageView qrCode, @NonNull AppCompatImageView qrPreviewImage,
      @NonNull FrameLayout qrPreviewLayer, @NonNull CheckBox soundCheck,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.displayTip = displayTip;
    this.displeyTipSub = displeyTipSub;
    this.imgAnimation = imgAnimation;
    this.qrCode = qrCode;
    this.qrPreviewImage = qrPreviewImage;
    this.qrPreviewLayer = qrPreviewLayer;
    this.soundCheck = soundCheck;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityBindingDeviceQrcodeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that fit the parent without
    // attaching; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_binding_device_qrcode_display, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDisplayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id in id before the lookup, so breaking out of this block leaves id
    // naming the first view not found; views after it are not searched.
    missingId: {
      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // The included layout gets its own binding, built here before the remaining lookups run.
      LayoutButtonNextBinding binding_btnNext = LayoutButtonNextBinding.bind(btnNext);

      id = R.id.display_tip;
      AppCompatTextView displayTip = ViewBindings.findChildViewById(rootView, id);
      if (displayTip == null) {
        break missingId;
      }

      id = R.id.displey_tip_sub;
      AppCompatTextView displeyTipSub = ViewBindings.findChildViewById(rootView, id);
      if (displeyTipSub == null) {
        break missingId;
      }

      id = R.id.img_animation;
      AppCompatImageView imgAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimation == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_preview_image;
      AppCompatImageView qrPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (qrPreviewImage == null) {
        break missingId;
      }

      id = R.id.qr_preview_layer;
      FrameLayout qrPreviewLayer = ViewBindings.findChildViewById(rootView, id);
      if (qrPreviewLayer == null) {
        break missingId;
      }

      id = R.id.sound_check;
      CheckBox soundCheck = ViewBindings.findChildViewById(rootView, id);
      if (soundCheck == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBindingDeviceQrcodeDisplayBinding((ConstraintLayout) rootView,
          binding_btnNext, displayTip, displeyTipSub, imgAnimation, qrCode, qrPreviewImage,
          qrPreviewLayer, soundCheck, titleBar);
    }
    // Reached only through a break. For example, if qr_preview_layer is absent, id still holds
    // R.id.qr_preview_layer, and getResourceName gives a name of the form
    // package:id/qr_preview_layer for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
