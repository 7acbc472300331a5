/*
 * Binds the activity_cruise_setting layout: two ShadowLayout buttons, a RecyclerView, a TitleBar
 * and a stay-time text view. inflate builds the tree and hands it to bind. bind resolves each view
 * by id in a fixed order and throws on the first one it cannot find, so a constructed instance has
 * every field set.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class ActivityCruiseSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnAdd;

  @NonNull
  public final ShadowLayout btnStayTimes;

  /**
   * Resolved under the framework id android.R.id.list, not an id from this module's R class.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvStayTime;

  private ActivityCruiseSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnAdd, @NonNull ShadowLayout btnStayTimes,
      @NonNull RecyclerView list, @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvStayTime) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnStayTimes = btnStayTimes;
    this.list = list;
    this.titleBar = titleBar;
    this.tvStayTime = tvStayTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCruiseSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCruiseSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the optional addView below does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cruise_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCruiseSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so the exception after this block can name whichever
    // view came back null.
    missingId: {
      id = R.id.btn_add;
      ShadowLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_stay_times;
      ShadowLayout btnStayTimes = ViewBindings.findChildViewById(rootView, id);
      if (btnStayTimes == null) {
        break missingId;
      }

      // Because this is the framework id, the layout must declare the view as @android:id/list for
      // this lookup to succeed.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_stay_time;
      AppCompatTextView tvStayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStayTime == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws.
      return new ActivityCruiseSettingBinding((ConstraintLayout) rootView, btnAdd, btnStayTimes,
          list, titleBar, tvStayTime);
    }
    // Only reached through a break. The resource name of the failing id becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
