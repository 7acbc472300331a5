/*
 * Inflates layout_pzt_popup, or binds an existing copy, and exposes its ConstraintLayout root and
 * the single PanZoomBar inside it. bind succeeds only when pan_zoom_bar is found under the root;
 * otherwise it throws with that id's resource name.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.app.device.view.PanZoomBar;

public final class LayoutPztPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PanZoomBar panZoomBar;

  private LayoutPztPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull PanZoomBar panZoomBar) {
    this.rootView = rootView;
    this.panZoomBar = panZoomBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPztPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPztPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the popup's root. With true, the
    // inflater would return the parent instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.layout_pzt_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPztPopupBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the labeled block has one exit, so id is always pan_zoom_bar when the
    // error path runs.
    missingId: {
      id = R.id.pan_zoom_bar;
      PanZoomBar panZoomBar = ViewBindings.findChildViewById(rootView, id);
      if (panZoomBar == null) {
        break missingId;
      }

      return new LayoutPztPopupBinding((ConstraintLayout) rootView, panZoomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
