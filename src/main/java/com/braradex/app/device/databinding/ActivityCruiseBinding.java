/*
 * Holds typed references to the views of the activity_cruise layout: four ShadowLayout buttons,
 * two image views, a TitleBar and a stay-time text view. A caller gets an instance in one of two
 * ways. inflate builds the layout and passes it to bind, or bind is called directly on a tree that
 * is already inflated. bind looks up each view by id and throws as soon as one is absent, so every
 * public field is non-null once an instance exists. The private constructor is the only place the
 * final fields are set.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class ActivityCruiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnAdd;

  @NonNull
  public final ShadowLayout btnCruiseLine;

  @NonNull
  public final ShadowLayout btnCruiseNormal;

  @NonNull
  public final ShadowLayout btnStayTimes;

  @NonNull
  public final AppCompatImageView icCruiseLine;

  @NonNull
  public final AppCompatImageView icCruiseNormal;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvStayTime;

  private ActivityCruiseBinding(@NonNull ConstraintLayout rootView, @NonNull ShadowLayout btnAdd,
      @NonNull ShadowLayout btnCruiseLine, @NonNull ShadowLayout btnCruiseNormal,
      @NonNull ShadowLayout btnStayTimes, @NonNull AppCompatImageView icCruiseLine,
      @NonNull AppCompatImageView icCruiseNormal, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView tvStayTime) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnCruiseLine = btnCruiseLine;
    this.btnCruiseNormal = btnCruiseNormal;
    this.btnStayTimes = btnStayTimes;
    this.icCruiseLine = icCruiseLine;
    this.icCruiseNormal = icCruiseNormal;
    this.titleBar = titleBar;
    this.tvStayTime = tvStayTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCruiseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCruiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is left to addView below, so the inflated layout root, not the parent, is what reaches bind.
    // A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_cruise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception comes with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCruiseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so a null result that breaks out of this block leaves id
    // naming the missing view. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.btn_add;
      // findChildViewById searches the root's descendants and returns the view typed to this
      // local. A view with this id but of an unrelated class makes the assignment throw
      // ClassCastException.
      ShadowLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_cruise_line;
      ShadowLayout btnCruiseLine = ViewBindings.findChildViewById(rootView, id);
      if (btnCruiseLine == null) {
        break missingId;
      }

      id = R.id.btn_cruise_normal;
      ShadowLayout btnCruiseNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnCruiseNormal == null) {
        break missingId;
      }

      id = R.id.btn_stay_times;
      ShadowLayout btnStayTimes = ViewBindings.findChildViewById(rootView, id);
      if (btnStayTimes == null) {
        break missingId;
      }

      id = R.id.ic_cruise_line;
      AppCompatImageView icCruiseLine = ViewBindings.findChildViewById(rootView, id);
      if (icCruiseLine == null) {
        break missingId;
      }

      id = R.id.ic_cruise_normal;
      AppCompatImageView icCruiseNormal = ViewBindings.findChildViewById(rootView, id);
      if (icCruiseNormal == null) {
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

      // This cast requires the layout's top-level view to be a ConstraintLayout; any other root
      // throws ClassCastException here.
      return new ActivityCruiseBinding((ConstraintLayout) rootView, btnAdd, btnCruiseLine,
          btnCruiseNormal, btnStayTimes, icCruiseLine, icCruiseNormal, titleBar, tvStayTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, so an absent btn_add is reported by a name ending in id/btn_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
