/*
 * Inflates layout_mic_sens_popup, or binds a copy that is already inflated, and keeps typed
 * references to its seven named views: two image buttons, a guideline, a seek bar, a value text, a
 * constraint box and a title. Both inflate overloads end in bind, which looks up each view by id
 * in a fixed order and fails on the first one that is absent. The fields are final, so a binding
 * stays tied to the one view tree it was made from.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutMicSensPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnMinus;

  @NonNull
  public final AppCompatImageButton btnPlus;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatSeekBar micSensSeekbar;

  @NonNull
  public final AppCompatTextView micSensValue;

  @NonNull
  public final ConstraintLayout steepBox;

  @NonNull
  public final AppCompatTextView title;

  private LayoutMicSensPopupBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnMinus, @NonNull AppCompatImageButton btnPlus,
      @NonNull Guideline guideline, @NonNull AppCompatSeekBar micSensSeekbar,
      @NonNull AppCompatTextView micSensValue, @NonNull ConstraintLayout steepBox,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.guideline = guideline;
    this.micSensSeekbar = micSensSeekbar;
    this.micSensValue = micSensValue;
    this.steepBox = steepBox;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMicSensPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMicSensPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The view is added by hand below, so passing
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_mic_sens_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMicSensPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out of this block leaves id naming the first
    // view that was not found. For example, if btn_plus is absent, btn_minus has already matched
    // and the message names btn_plus.
    missingId: {
      id = R.id.btn_minus;
      AppCompatImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      AppCompatImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mic_sens_seekbar;
      AppCompatSeekBar micSensSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (micSensSeekbar == null) {
        break missingId;
      }

      id = R.id.mic_sens_value;
      AppCompatTextView micSensValue = ViewBindings.findChildViewById(rootView, id);
      if (micSensValue == null) {
        break missingId;
      }

      id = R.id.steep_box;
      ConstraintLayout steepBox = ViewBindings.findChildViewById(rootView, id);
      if (steepBox == null) {
        break missingId;
      }

      // The title uses the framework id android.R.id.title rather than an app id, so the layout
      // must declare it with that id, and a missing one is reported under the android package.
      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException here
      // even when every child was found.
      return new LayoutMicSensPopupBinding((LinearLayout) rootView, btnMinus, btnPlus, guideline,
          micSensSeekbar, micSensValue, steepBox, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
