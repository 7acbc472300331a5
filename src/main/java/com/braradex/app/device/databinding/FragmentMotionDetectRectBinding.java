/*
 * Inflates R.layout.fragment_motion_detect_rect and binds its ConstraintLayout root plus seven
 * required child views to final fields. Both inflate overloads delegate to bind. bind looks each
 * id up in declaration order and throws a NullPointerException naming the first absent one;
 * otherwise it builds the binding.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.app.device.view.DetectAreaView;
import com.lihang.ShadowLayout;

public final class FragmentMotionDetectRectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnEraser, btnPaint and zoneRadioGroup are looked up independently; bind checks only that each
   * exists with its type, not that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton btnEraser;

  @NonNull
  public final RadioButton btnPaint;

  @NonNull
  public final AppCompatTextView btnResetArea;

  /**
   * DetectAreaView comes from com.braradex.app.device.view; a view of another type under this id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final DetectAreaView detectAreaView;

  @NonNull
  public final AppCompatImageView ivShot;

  @NonNull
  public final ShadowLayout llMdArea;

  @NonNull
  public final RadioGroup zoneRadioGroup;

  private FragmentMotionDetectRectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnEraser, @NonNull RadioButton btnPaint,
      @NonNull AppCompatTextView btnResetArea, @NonNull DetectAreaView detectAreaView,
      @NonNull AppCompatImageView ivShot, @NonNull ShadowLayout llMdArea,
      @NonNull RadioGroup zoneRadioGroup) {
    this.rootView = rootView;
    this.btnEraser = btnEraser;
    this.btnPaint = btnPaint;
    this.btnResetArea = btnResetArea;
    this.detectAreaView = detectAreaView;
    this.ivShot = ivShot;
    this.llMdArea = llMdArea;
    this.zoneRadioGroup = zoneRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotionDetectRectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotionDetectRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent only supplies LayoutParams, and attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_motion_detect_rect, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotionDetectRectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // For example, if btn_eraser, btn_paint and btn_reset_area are found but detect_area_view is
    // not, the break leaves id equal to R.id.detect_area_view.
    missingId: {
      id = R.id.btn_eraser;
      RadioButton btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_paint;
      RadioButton btnPaint = ViewBindings.findChildViewById(rootView, id);
      if (btnPaint == null) {
        break missingId;
      }

      id = R.id.btn_reset_area;
      AppCompatTextView btnResetArea = ViewBindings.findChildViewById(rootView, id);
      if (btnResetArea == null) {
        break missingId;
      }

      id = R.id.detect_area_view;
      DetectAreaView detectAreaView = ViewBindings.findChildViewById(rootView, id);
      if (detectAreaView == null) {
        break missingId;
      }

      id = R.id.iv_shot;
      AppCompatImageView ivShot = ViewBindings.findChildViewById(rootView, id);
      if (ivShot == null) {
        break missingId;
      }

      id = R.id.ll_md_area;
      ShadowLayout llMdArea = ViewBindings.findChildViewById(rootView, id);
      if (llMdArea == null) {
        break missingId;
      }

      id = R.id.zone_radio_group;
      RadioGroup zoneRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (zoneRadioGroup == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's ConstraintLayout root.
      return new FragmentMotionDetectRectBinding((ConstraintLayout) rootView, btnEraser, btnPaint,
          btnResetArea, detectAreaView, ivShot, llMdArea, zoneRadioGroup);
    }
    // Expands the id to a package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
