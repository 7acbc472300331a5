/*
 * Gives typed access to the views of the scan layout: the light-switch and photo buttons, the
 * TitleBar and the ZXingView scanner view. Callers use inflate to build the layout, or bind to
 * wrap a tree already inflated from it. bind finds the four children by id in a fixed order and
 * returns a binding only when every one of them is present. Otherwise it throws an exception that
 * names the first one missing.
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

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnLightSwitch;

  @NonNull
  public final AppCompatTextView btnPhoto;

  @NonNull
  public final TitleBar titleBar;

  /**
   * This field holds the QR scanner view from the bingoogolapple qrcode library, so camera and
   * scanning calls are made on this reference.
   */
  @NonNull
  public final ZXingView zxingView;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnLightSwitch, @NonNull AppCompatTextView btnPhoto,
      @NonNull TitleBar titleBar, @NonNull ZXingView zxingView) {
    this.rootView = rootView;
    this.btnLightSwitch = btnLightSwitch;
    this.btnPhoto = btnPhoto;
    this.titleBar = titleBar;
    this.zxingView = zxingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params, and passing false returns
    // the root itself. The root is added to parent only through the explicit addView.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to the id being searched for. For example, if btn_photo is
    // absent the block is left at that point, and the throw names btn_photo even when zxingView is
    // missing too.
    missingId: {
      id = R.id.btn_light_switch;
      AppCompatTextView btnLightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnLightSwitch == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      AppCompatTextView btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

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

      // This line is reached only when all four lookups returned non-null views. The root is cast
      // to ConstraintLayout.
      return new ActivityScanBinding((ConstraintLayout) rootView, btnLightSwitch, btnPhoto,
          titleBar, zxingView);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
