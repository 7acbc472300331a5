/*
 * Bundles the root of the no-disturb layout with typed references to eleven descendant views.
 * Callers either inflate the layout through one of the two inflate overloads or pass an existing
 * root to bind directly. bind resolves each id in a fixed order and hands the views to the private
 * constructor only when all of them were found. The fields are final and set once, so the binding
 * stays tied to the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class ActivityNoDisturbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout endTimeBox;

  @NonNull
  public final LinearLayout startTimeBox;

  @NonNull
  public final SwitchButton switchDisturb;

  @NonNull
  public final ConstraintLayout timeBox;

  @NonNull
  public final View timeTo;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvEndTime;

  @NonNull
  public final AppCompatTextView tvEndTimeTitle;

  @NonNull
  public final AppCompatTextView tvStartTime;

  @NonNull
  public final AppCompatTextView tvStartTimeTitle;

  /**
   * Only bind invokes this, and only after every lookup has returned non-null.
   */
  private ActivityNoDisturbBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout endTimeBox, @NonNull LinearLayout startTimeBox,
      @NonNull SwitchButton switchDisturb, @NonNull ConstraintLayout timeBox, @NonNull View timeTo,
      @NonNull AppCompatTextView title, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvEndTime, @NonNull AppCompatTextView tvEndTimeTitle,
      @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvStartTimeTitle) {
    this.rootView = rootView;
    this.endTimeBox = endTimeBox;
    this.startTimeBox = startTimeBox;
    this.switchDisturb = switchDisturb;
    this.timeBox = timeBox;
    this.timeTo = timeTo;
    this.title = title;
    this.titleBar = titleBar;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeTitle = tvEndTimeTitle;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeTitle = tvStartTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root is detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityNoDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoDisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent here only shapes layout
    // params, and attaching is done by the next branch.
    View root = inflater.inflate(R.layout.activity_no_disturb, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException before
    // any lookup happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoDisturbBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // id is assigned before each search, so when a lookup yields null the break leaves id pointing
    // at that view. For example, with end_time_box present and start_time_box absent,
    // start_time_box is the one reported.
    missingId: {
      id = R.id.end_time_box;
      // The search covers the descendants of rootView, and the result is cast to the declared
      // type, so a wrong widget class under a matching id raises ClassCastException.
      LinearLayout endTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (endTimeBox == null) {
        break missingId;
      }

      id = R.id.start_time_box;
      LinearLayout startTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (startTimeBox == null) {
        break missingId;
      }

      id = R.id.switch_disturb;
      SwitchButton switchDisturb = ViewBindings.findChildViewById(rootView, id);
      if (switchDisturb == null) {
        break missingId;
      }

      id = R.id.time_box;
      ConstraintLayout timeBox = ViewBindings.findChildViewById(rootView, id);
      if (timeBox == null) {
        break missingId;
      }

      // Declared as plain View, so any widget type under this id is accepted without a cast
      // failure.
      id = R.id.time_to;
      View timeTo = ViewBindings.findChildViewById(rootView, id);
      if (timeTo == null) {
        break missingId;
      }

      // This is the framework's android.R.id.title, not an app id, so the layout must use that
      // platform id for this text view.
      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time_title;
      AppCompatTextView tvEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time_title;
      AppCompatTextView tvStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeTitle == null) {
        break missingId;
      }

      // Reached only when all eleven views exist. The root itself must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ActivityNoDisturbBinding((ConstraintLayout) rootView, endTimeBox, startTimeBox,
          switchDisturb, timeBox, timeTo, title, titleBar, tvEndTime, tvEndTimeTitle, tvStartTime,
          tvStartTimeTitle);
    }
    // getResourceName converts the failing numeric id into its full name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
