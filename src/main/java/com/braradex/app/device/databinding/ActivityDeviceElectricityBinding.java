/*
 * Binds the small activity_device_electricity layout, which holds a BatteryView and a TitleBar
 * under a ConstraintLayout root. inflate builds the tree, and bind resolves both views by id and
 * throws if either is absent.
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

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.view.BatteryView;

public final class ActivityDeviceElectricityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved under the electricity id; the view there must be a BatteryView or a subclass.
   */
  @NonNull
  public final BatteryView electricity;

  @NonNull
  public final TitleBar titleBar;

  private ActivityDeviceElectricityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView electricity, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.electricity = electricity;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceElectricityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent to supply layout params and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceElectricityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_electricity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceElectricityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With two lookups, id holds electricity if the first one fails and titleBar if the second
    // fails. The message after the block reports that id.
    missingId: {
      id = R.id.electricity;
      BatteryView electricity = ViewBindings.findChildViewById(rootView, id);
      if (electricity == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new ActivityDeviceElectricityBinding((ConstraintLayout) rootView, electricity,
          titleBar);
    }
    // Only reached by a break; the failed id's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
