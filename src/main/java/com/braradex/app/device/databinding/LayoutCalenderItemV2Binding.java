/*
 * Holds typed references to the date and day text views of one calendar item whose root is a
 * FrameLayout. Callers either inflate the layout, optionally adding it to a parent, or bind a view
 * they already have. Both ways reach bind, which returns a holder only when both views are found
 * and throws otherwise.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutCalenderItemV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDateCalendarItem;

  @NonNull
  public final TextView tvDayCalendarItem;

  private LayoutCalenderItemV2Binding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDateCalendarItem, @NonNull TextView tvDayCalendarItem) {
    this.rootView = rootView;
    this.tvDateCalendarItem = tvDateCalendarItem;
    this.tvDayCalendarItem = tvDayCalendarItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalenderItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalenderItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_calender_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalenderItemV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups run in field order, so if both views are missing, the error names the date view,
      // because it is checked first.
      id = R.id.tv_date_calendar_item;
      TextView tvDateCalendarItem = ViewBindings.findChildViewById(rootView, id);
      if (tvDateCalendarItem == null) {
        break missingId;
      }

      id = R.id.tv_day_calendar_item;
      TextView tvDayCalendarItem = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCalendarItem == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so any other root type throws ClassCastException here.
      return new LayoutCalenderItemV2Binding((FrameLayout) rootView, tvDateCalendarItem,
          tvDayCalendarItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
