/*
 * Holds typed references to the zoom tools layout's views. inflate adds the layout's views
 * straight into a caller-given parent and then calls bind on that parent, so the parent itself
 * becomes the root that getRoot returns. bind looks up the scale-add container, the zoom-in and
 * zoom-out buttons and the zoom value text under that root, and stores them in final fields for
 * callers to use.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutScreenZoomToolsContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout btnScaleAdd;

  @NonNull
  public final AppCompatImageButton btnZoomIn;

  @NonNull
  public final AppCompatImageButton btnZoomOut;

  @NonNull
  public final AppCompatTextView zoomValue;

  /**
   * The constructor is private, so the only way to get an instance is through inflate or bind.
   */
  private LayoutScreenZoomToolsContentBinding(@NonNull View rootView,
      @NonNull ConstraintLayout btnScaleAdd, @NonNull AppCompatImageButton btnZoomIn,
      @NonNull AppCompatImageButton btnZoomOut, @NonNull AppCompatTextView zoomValue) {
    this.rootView = rootView;
    this.btnScaleAdd = btnScaleAdd;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.zoomValue = zoomValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScreenZoomToolsContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views are attached into it and it then serves as the
    // root; a null parent fails at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the new views as children of parent,
    // so the returned view is not needed.
    inflater.inflate(R.layout.layout_screen_zoom_tools_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutScreenZoomToolsContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found;
    // the lookup order decides which missing view is reported.
    missingId: {
      id = R.id.btn_scale_add;
      ConstraintLayout btnScaleAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleAdd == null) {
        break missingId;
      }

      id = R.id.btn_zoom_in;
      AppCompatImageButton btnZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btn_zoom_out;
      AppCompatImageButton btnZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.zoom_value;
      AppCompatTextView zoomValue = ViewBindings.findChildViewById(rootView, id);
      if (zoomValue == null) {
        break missingId;
      }

      return new LayoutScreenZoomToolsContentBinding(rootView, btnScaleAdd, btnZoomIn, btnZoomOut,
          zoomValue);
    }
    // getResourceName turns the numeric id into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
