package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

/**
 * View binding for R.layout.layout_time_zone_item: one time zone (place, offset, local time and date).
 */
public final class LayoutTimeZoneItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textCountry;

  @NonNull
  public final AppCompatTextView textTimeZone;

  @NonNull
  public final AppCompatTextView textTime;

  @NonNull
  public final AppCompatTextView textDate;

  private LayoutTimeZoneItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView textCountry, @NonNull AppCompatTextView textTimeZone, @NonNull AppCompatTextView textTime, @NonNull AppCompatTextView textDate) {
    this.rootView = rootView;
    this.textCountry = textCountry;
    this.textTimeZone = textTimeZone;
    this.textTime = textTime;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_time_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeZoneItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.text_country;
      AppCompatTextView textCountry = ViewBindings.findChildViewById(rootView, id);
      if (textCountry == null) {
        break missingId;
      }

      id = R.id.text_time_zone;
      AppCompatTextView textTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (textTimeZone == null) {
        break missingId;
      }

      id = R.id.text_time;
      AppCompatTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_date;
      AppCompatTextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      return new LayoutTimeZoneItemBinding((ConstraintLayout) rootView, textCountry, textTimeZone, textTime, textDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
