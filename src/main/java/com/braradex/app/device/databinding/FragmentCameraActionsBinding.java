/*
 * Gives typed access to the views of the camera actions fragment layout, whose root is a
 * NestedScrollView. inflate builds R.layout.fragment_camera_actions and hands the root to bind.
 * bind looks up nine views in a fixed order: a RecyclerView, five ConstraintLayout containers and
 * three status text views. It builds the binding only if all of them are present. A missing view
 * aborts with a NullPointerException naming its resource, so no field of a built binding is null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class FragmentCameraActionsBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, which takes a single direct child, so every view below lives
   * inside that child's tree.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound through the platform id android.R.id.list, not an app-defined id.
   */
  @NonNull
  public final RecyclerView list;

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

  /**
   * Assigns the ten arguments in order. Four parameters share ConstraintLayout and three share
   * AppCompatTextView, so swapping two of them in the bind call would still compile but wire the
   * wrong views.
   */
  private FragmentCameraActionsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView list, @NonNull ConstraintLayout operations4gSmallContainer,
      @NonNull AppCompatTextView operations4gStatus,
      @NonNull ConstraintLayout operationsCloud4gContainer,
      @NonNull ConstraintLayout operationsCloudContainer,
      @NonNull ConstraintLayout operationsCloudSmallContainer,
      @NonNull AppCompatTextView operationsCloudStatus,
      @NonNull ConstraintLayout operationsContainer,
      @NonNull AppCompatTextView operationsWifiDeviceCloudStatus) {
    this.rootView = rootView;
    this.list = list;
    this.operations4gSmallContainer = operations4gSmallContainer;
    this.operations4gStatus = operations4gStatus;
    this.operationsCloud4gContainer = operationsCloud4gContainer;
    this.operationsCloudContainer = operationsCloudContainer;
    this.operationsCloudSmallContainer = operationsCloudSmallContainer;
    this.operationsCloudStatus = operationsCloudStatus;
    this.operationsContainer = operationsContainer;
    this.operationsWifiDeviceCloudStatus = operationsWifiDeviceCloudStatus;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView root rather than a ConstraintLayout, unlike the activity
    // bindings.
    return rootView;
  }

  @NonNull
  public static FragmentCameraActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. When attachToParent is true,
    // parent must be non-null or addView below throws.
    View root = inflater.inflate(R.layout.fragment_camera_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The framework id means the layout must declare this RecyclerView as @android:id/list. A
      // view carrying an app id of the same name would not be found.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Each lookup reassigns id first, so after a break id holds the id of the view that was not
      // found. For example, if only the 4g status text is absent, the message names
      // operations_4g_status.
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

      // The cast needs the root element to be a NestedScrollView. The argument order here must
      // mirror the constructor's order exactly.
      return new FragmentCameraActionsBinding((NestedScrollView) rootView, list,
          operations4gSmallContainer, operations4gStatus, operationsCloud4gContainer,
          operationsCloudContainer, operationsCloudSmallContainer, operationsCloudStatus,
          operationsContainer, operationsWifiDeviceCloudStatus);
    }
    // Resolves the failing id to a readable resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
