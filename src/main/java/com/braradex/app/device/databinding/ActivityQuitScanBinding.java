/*
 * Inflates the QR scanning screen layout and binds seven required children to public final fields,
 * including a ZXingView scanner, a Guideline, a RecyclerView and three AppCompatTextViews. Both
 * inflate overloads pass through bind, which checks the children in field order and throws a
 * NullPointerException naming the first missing one. The root is cast to ConstraintLayout only
 * after all seven lookups succeed.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityQuitScanBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatTextView addTips;

  /**
   * The field type must match what the layout declares for btn_light_switch; a type mismatch fails
   * at the assignment in bind with a ClassCastException, not with the missing-view message.
   */
  @NonNull public final AppCompatTextView btnLightSwitch;

  /**
   * A Guideline is still a View in the tree, so it must be present like the others for bind to
   * succeed.
   */
  @NonNull public final Guideline guideline;

  @NonNull public final RecyclerView list;

  @NonNull public final AppCompatTextView scanTips;

  @NonNull public final TitleBar titleBar;

  @NonNull public final ZXingView zxingView;

  private ActivityQuitScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addTips, @NonNull AppCompatTextView btnLightSwitch,
      @NonNull Guideline guideline, @NonNull RecyclerView list, @NonNull AppCompatTextView scanTips,
      @NonNull TitleBar titleBar, @NonNull ZXingView zxingView) {
    this.rootView = rootView;
    this.addTips = addTips;
    this.btnLightSwitch = btnLightSwitch;
    this.guideline = guideline;
    this.list = list;
    this.scanTips = scanTips;
    this.titleBar = titleBar;
    this.zxingView = zxingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuitScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached view tree that
    // can be added to a parent or window later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuitScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_quit_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuitScanBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be reported by name.
    int id;
    // Seven checks in fixed order: add_tips, btn_light_switch, guideline, list, scan_tips,
    // titleBar, zxingView. If guideline and zxingView are both absent, only guideline is reported,
    // because the break happens at the third check.
    missingId: {
      id = R.id.add_tips;
      AppCompatTextView addTips = ViewBindings.findChildViewById(rootView, id);
      if (addTips == null) {
        break missingId;
      }

      id = R.id.btn_light_switch;
      AppCompatTextView btnLightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnLightSwitch == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.scan_tips;
      AppCompatTextView scanTips = ViewBindings.findChildViewById(rootView, id);
      if (scanTips == null) {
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

      return new ActivityQuitScanBinding((ConstraintLayout) rootView, addTips, btnLightSwitch,
          guideline, list, scanTips, titleBar, zxingView);
    }
    // Only reached after a break, so id always holds an ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
