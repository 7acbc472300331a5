package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;

/**
 * View binding for R.layout.activity_add_failed: the failure reason, a back-to-home link and the "add again" button.
 */
public final class ActivityAddFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textAddFailedTip;

  @NonNull
  public final TextView deviceApAddBackToHome;

  @NonNull
  public final LayoutButtonNextBinding includeLayout;

  private ActivityAddFailedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textAddFailedTip, @NonNull TextView deviceApAddBackToHome, @NonNull LayoutButtonNextBinding includeLayout) {
    this.rootView = rootView;
    this.textAddFailedTip = textAddFailedTip;
    this.deviceApAddBackToHome = deviceApAddBackToHome;
    this.includeLayout = includeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFailedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.text_add_failed_tip;
      TextView textAddFailedTip = ViewBindings.findChildViewById(rootView, id);
      if (textAddFailedTip == null) {
        break missingId;
      }

      id = R.id.device_ap_add_back_to_home;
      TextView deviceApAddBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (deviceApAddBackToHome == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      LayoutButtonNextBinding binding_includeLayout = LayoutButtonNextBinding.bind(includeLayout);

      return new ActivityAddFailedBinding((ConstraintLayout) rootView, textAddFailedTip, deviceApAddBackToHome, binding_includeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
