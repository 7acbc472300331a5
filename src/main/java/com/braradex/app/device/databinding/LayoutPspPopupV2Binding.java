/*
 * Inflates layout_psp_popup_v2, or binds an existing copy, and holds typed references to a delete
 * text, a delete toggle image button, a close image button, a RecyclerView, a PanZoomBar and a
 * FrameLayout. All construction goes through bind, which finds these six views in order under the
 * ConstraintLayout root and throws, naming the first id it cannot find. Callers then reach the
 * views through the public final fields and the root through getRoot.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.app.device.view.PanZoomBar;

public final class LayoutPspPopupV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnDelete;

  @NonNull
  public final AppCompatImageButton btnDeleteToggle;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final PanZoomBar panView;

  @NonNull
  public final FrameLayout rightBox;

  private LayoutPspPopupV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnDelete, @NonNull AppCompatImageButton btnDeleteToggle,
      @NonNull AppCompatImageButton closeButton, @NonNull RecyclerView list,
      @NonNull PanZoomBar panView, @NonNull FrameLayout rightBox) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDeleteToggle = btnDeleteToggle;
    this.closeButton = closeButton;
    this.list = list;
    this.panView = panView;
    this.rightBox = rightBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPspPopupV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPspPopupV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so it returns the popup's own root.
    // attachToParent only triggers the manual addView below.
    View root = inflater.inflate(R.layout.layout_psp_popup_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPspPopupV2Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it on the first missing view. For
    // example, with no pan_view, the exception names pan_view after the first four views were
    // found.
    missingId: {
      id = R.id.btn_delete;
      AppCompatTextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_delete_toggle;
      AppCompatImageButton btnDeleteToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteToggle == null) {
        break missingId;
      }

      // closeButton and list use android.R.id ids, so the layout must declare them with the
      // framework ids.
      id = android.R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pan_view;
      PanZoomBar panView = ViewBindings.findChildViewById(rootView, id);
      if (panView == null) {
        break missingId;
      }

      id = R.id.right_box;
      FrameLayout rightBox = ViewBindings.findChildViewById(rootView, id);
      if (rightBox == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new LayoutPspPopupV2Binding((ConstraintLayout) rootView, btnDelete, btnDeleteToggle,
          closeButton, list, panView, rightBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
