/*
 * Gives typed access to the views of the QR-code scan layout: three text buttons, an included
 * next-button layout, the TitleBar and a ZXingView scanner. inflate builds the layout and passes
 * the root to bind. bind resolves each child by id in a fixed order, and for the include it also
 * builds a LayoutButtonNextBinding over the included root. If any lookup fails, bind throws and
 * names the missing view, so callers either get every field set or no binding.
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

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnLightSwitch;

  @NonNull
  public final AppCompatTextView btnOtherWay;

  @NonNull
  public final AppCompatTextView btnPhoto;

  /**
   * This field holds a nested binding and not a raw view. The included layout's buttons are
   * reached as llNext followed by that binding's own fields.
   */
  @NonNull
  public final LayoutButtonNextBinding llNext;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ZXingView zxingView;

  private ActivityScanQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnLightSwitch, @NonNull AppCompatTextView btnOtherWay,
      @NonNull AppCompatTextView btnPhoto, @NonNull LayoutButtonNextBinding llNext,
      @NonNull TitleBar titleBar, @NonNull ZXingView zxingView) {
    this.rootView = rootView;
    this.btnLightSwitch = btnLightSwitch;
    this.btnOtherWay = btnOtherWay;
    this.btnPhoto = btnPhoto;
    this.llNext = llNext;
    this.titleBar = titleBar;
    this.zxingView = zxingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation. Adding the root to parent happens in
    // the next step, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before every lookup, breaking out of this block leaves it holding the
    // first view not found, and the throw below reports exactly that id.
    missingId: {
      id = R.id.btn_light_switch;
      AppCompatTextView btnLightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnLightSwitch == null) {
        break missingId;
      }

      id = R.id.btn_other_way;
      AppCompatTextView btnOtherWay = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherWay == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      AppCompatTextView btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.ll_next;
      View llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }
      // The include is first found as a plain View and then handed to the nested binding. That
      // bind can throw by itself if the included layout lacks its own required children, even
      // though ll_next was found.
      LayoutButtonNextBinding binding_llNext = LayoutButtonNextBinding.bind(llNext);

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.zxingView;
      ZXingView zxingView = ViewBindings.findChildViewById(rootView, id);
      if (zxingView == null) {
        break missingId;
      }

      // The nested binding is passed here instead of the raw ll_next view, and the root is cast to
      // ConstraintLayout.
      return new ActivityScanQrcodeBinding((ConstraintLayout) rootView, btnLightSwitch, btnOtherWay,
          btnPhoto, binding_llNext, titleBar, zxingView);
    }
    // The numeric id is resolved to its resource name, so the message says which required view the
    // layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
