/*
 * Binds the zoom option view's three children, a FrameLayout, a LinearLayout and a TextView, to
 * final fields. Unlike the other bindings it has no standalone inflate: the layout is inflated
 * straight into a required parent, and that parent becomes the root the binding holds.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class ZoomExpandableViewBinding implements ViewBinding {
  /**
   * Typed View, with no cast in bind, so getRoot returns whatever view bind was given; after
   * inflate, that is the parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bgContainer;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final TextView tvSelected;

  private ZoomExpandableViewBinding(@NonNull View rootView, @NonNull FrameLayout bgContainer,
      @NonNull LinearLayout llOptions, @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.llOptions = llOptions;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomExpandableViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time, so a null parent throws here, with
    // the message parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are attached to parent, which is why bind then searches parent for the
    // three ids.
    inflater.inflate(R.layout.zoom_expandable_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ZoomExpandableViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If bgContainer is missing, id still holds R.id.bgContainer when the break happens, and the
      // exception names it.
      id = R.id.bgContainer;
      FrameLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      return new ZoomExpandableViewBinding(rootView, bgContainer, llOptions, tvSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
