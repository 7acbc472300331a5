/*
 * Binds an inflated control layout with a NestedScrollView root and five required views: two
 * AppCompatTextViews, a PanZoomBar, a ConstraintLayout container and a ZoomToolsView. Both inflate
 * overloads call bind, which checks each view in order and creates the binding only when all five
 * are present. Otherwise it throws naming the first one missing.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.app.device.view.PanZoomBar;
import com.braradex.app.device.view.ZoomToolsView;

public final class FragmentYunControlBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView btnCruise;

  @NonNull
  public final AppCompatTextView btnLookLocal;

  @NonNull
  public final PanZoomBar panView;

  /**
   * A ConstraintLayout inside the scrolling root, found by id like the other children; it is not
   * the root.
   */
  @NonNull
  public final ConstraintLayout ptzContainer;

  @NonNull
  public final ZoomToolsView zoomTools;

  /**
   * Only bind calls this, passing views it has already confirmed exist.
   */
  private FragmentYunControlBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnCruise, @NonNull AppCompatTextView btnLookLocal,
      @NonNull PanZoomBar panView, @NonNull ConstraintLayout ptzContainer,
      @NonNull ZoomToolsView zoomTools) {
    this.rootView = rootView;
    this.btnCruise = btnCruise;
    this.btnLookLocal = btnLookLocal;
    this.panView = panView;
    this.ptzContainer = ptzContainer;
    this.zoomTools = zoomTools;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYunControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout parameters are generated for the root during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYunControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only influences layout parameters here; attaching is a separate step so the
    // returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_yun_control, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYunControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cruise;
      AppCompatTextView btnCruise = ViewBindings.findChildViewById(rootView, id);
      if (btnCruise == null) {
        break missingId;
      }

      id = R.id.btn_look_local;
      AppCompatTextView btnLookLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnLookLocal == null) {
        break missingId;
      }

      id = R.id.pan_view;
      PanZoomBar panView = ViewBindings.findChildViewById(rootView, id);
      if (panView == null) {
        break missingId;
      }

      id = R.id.ptz_container;
      ConstraintLayout ptzContainer = ViewBindings.findChildViewById(rootView, id);
      if (ptzContainer == null) {
        break missingId;
      }

      id = R.id.zoom_tools;
      ZoomToolsView zoomTools = ViewBindings.findChildViewById(rootView, id);
      if (zoomTools == null) {
        break missingId;
      }

      // The root cast to NestedScrollView happens only after all children are found.
      return new FragmentYunControlBinding((NestedScrollView) rootView, btnCruise, btnLookLocal,
          panView, ptzContainer, zoomTools);
    }
    // Builds the error text from the name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
