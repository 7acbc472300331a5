/*
 * Builds a typed holder for the views of the fragment_channel_yun_control layout, whose root is a
 * NestedScrollView. Both inflate overloads end in bind, and bind can also be called directly on a
 * root inflated elsewhere. bind looks up thirteen child views by id in a fixed order. Only when
 * every one is found does it pass them, with the cast root, to the private constructor, so an
 * instance never holds a null view. The first id that cannot be found stops the lookup with a
 * NullPointerException naming that id, and nothing is returned.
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

public final class FragmentChannelYunControlBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its NestedScrollView type; it is the same view
   * that was passed to bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView btnCruise;

  @NonNull
  public final AppCompatTextView btnLookLocal;

  @NonNull
  public final ConstraintLayout operations4gSmallContainer;

  @NonNull
  public final AppCompatTextView operations4gStatus;

  @NonNull
  public final ConstraintLayout operationsCloud4gContainer;

  @NonNull
  public final ConstraintLayout operationsCloudContainer;

  @NonNull
  public final ConstraintLayout operationsCloudSmallContainer;

  @NonNull
  public final AppCompatTextView operationsCloudStatus;

  @NonNull
  public final ConstraintLayout operationsContainer;

  @NonNull
  public final AppCompatTextView operationsWifiDeviceCloudStatus;

  @NonNull
  public final PanZoomBar panView;

  @NonNull
  public final ConstraintLayout ptzContainer;

  @NonNull
  public final ZoomToolsView zoomTools;

  /**
   * Private, so bind is the only way to build an instance; it just stores references that bind has
   * already checked for null.
   */
  private FragmentChannelYunControlBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnCruise, @NonNull AppCompatTextView btnLookLocal,
      @NonNull ConstraintLayout operations4gSmallContainer,
      @NonNull AppCompatTextView operations4gStatus,
      @NonNull ConstraintLayout operationsCloud4gContainer,
      @NonNull ConstraintLayout operationsCloudContainer,
      @NonNull ConstraintLayout operationsCloudSmallContainer,
      @NonNull AppCompatTextView operationsCloudStatus,
      @NonNull ConstraintLayout operationsContainer,
      @NonNull AppCompatTextView operationsWifiDeviceCloudStatus, @NonNull PanZoomBar panView,
      @NonNull ConstraintLayout ptzContainer, @NonNull ZoomToolsView zoomTools) {
    this.rootView = rootView;
    this.btnCruise = btnCruise;
    this.btnLookLocal = btnLookLocal;
    this.operations4gSmallContainer = operations4gSmallContainer;
    this.operations4gStatus = operations4gStatus;
    this.operationsCloud4gContainer = operationsCloud4gContainer;
    this.operationsCloudContainer = operationsCloudContainer;
    this.operationsCloudSmallContainer = operationsCloudSmallContainer;
    this.operationsCloudStatus = operationsCloudStatus;
    this.operationsContainer = operationsContainer;
    this.operationsWifiDeviceCloudStatus = operationsWifiDeviceCloudStatus;
    this.panView = panView;
    this.ptzContainer = ptzContainer;
    this.zoomTools = zoomTools;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no LayoutParams from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentChannelYunControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelYunControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent only as the source of the root's LayoutParams; with true the
    // inflater would return parent instead of the layout root, and bind would receive the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_channel_yun_control, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds existing views rather than creating them, so the fields point at the very objects in the
   * tree under rootView.
   */
  @NonNull
  public static FragmentChannelYunControlBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_cruise;
      // findChildViewById searches below rootView and yields null when no view carries the id; the
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      AppCompatTextView btnCruise = ViewBindings.findChildViewById(rootView, id);
      if (btnCruise == null) {
        break missingId;
      }

      id = R.id.btn_look_local;
      AppCompatTextView btnLookLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnLookLocal == null) {
        break missingId;
      }

      id = R.id.operations_4g_small_container;
      ConstraintLayout operations4gSmallContainer = ViewBindings.findChildViewById(rootView, id);
      if (operations4gSmallContainer == null) {
        break missingId;
      }

      id = R.id.operations_4g_status;
      AppCompatTextView operations4gStatus = ViewBindings.findChildViewById(rootView, id);
      if (operations4gStatus == null) {
        break missingId;
      }

      id = R.id.operations_cloud_4g_container;
      ConstraintLayout operationsCloud4gContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloud4gContainer == null) {
        break missingId;
      }

      id = R.id.operations_cloud_container;
      ConstraintLayout operationsCloudContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloudContainer == null) {
        break missingId;
      }

      id = R.id.operations_cloud_small_container;
      ConstraintLayout operationsCloudSmallContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloudSmallContainer == null) {
        break missingId;
      }

      id = R.id.operations_cloud_status;
      AppCompatTextView operationsCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloudStatus == null) {
        break missingId;
      }

      id = R.id.operations_container;
      ConstraintLayout operationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsContainer == null) {
        break missingId;
      }

      id = R.id.operations_wifi_device_cloud_status;
      AppCompatTextView operationsWifiDeviceCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (operationsWifiDeviceCloudStatus == null) {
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

      // The root is cast only after all thirteen lookups pass; a root that is not a
      // NestedScrollView fails here with ClassCastException.
      return new FragmentChannelYunControlBinding((NestedScrollView) rootView, btnCruise,
          btnLookLocal, operations4gSmallContainer, operations4gStatus,
          operationsCloud4gContainer, operationsCloudContainer, operationsCloudSmallContainer,
          operationsCloudStatus, operationsContainer, operationsWifiDeviceCloudStatus, panView,
          ptzContainer, zoomTools);
    }
    // Reached only by a break; getResourceName gives the package-qualified name, so a missing
    // btn_cruise yields a message ending in id/btn_cruise rather than a bare number. Since lookups
    // stop at the first gap, only the earliest missing id in the order above is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
