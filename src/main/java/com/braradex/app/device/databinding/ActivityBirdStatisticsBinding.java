/*
 * Collects the views of layout activity_bird_statistics into final typed fields. Both inflate
 * overloads inflate the layout and delegate to bind, which looks up seven required views in order.
 * The first view not found ends the lookups with a NullPointerException naming its id. A returned
 * object therefore has all fields set.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityBirdStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two Guideline fields are looked up and held like any other view.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatTextView last15Days;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout listTitle;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private; reached only from bind once all seven lookups have succeeded.
   */
  private ActivityBirdStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull AppCompatTextView last15Days, @NonNull RecyclerView list,
      @NonNull ConstraintLayout listTitle, @NonNull LinearLayout llEmpty,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.last15Days = last15Days;
    this.list = list;
    this.listTitle = listTitle;
    this.llEmpty = llEmpty;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static ActivityBirdStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBirdStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_bird_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBirdStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the missing view for the
    // message below.
    missingId: {
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.last_15_days;
      AppCompatTextView last15Days = ViewBindings.findChildViewById(rootView, id);
      if (last15Days == null) {
        break missingId;
      }

      // Uses the platform id android.R.id.list, not this module's R, and expects a RecyclerView
      // under it.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_title;
      ConstraintLayout listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityBirdStatisticsBinding((ConstraintLayout) rootView, guideline1, guideline2,
          last15Days, list, listTitle, llEmpty, titleBar);
    }
    // If, say, ll_empty is absent, id holds R.id.ll_empty here, and getResourceName turns it into
    // a name of the form package:id/ll_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
