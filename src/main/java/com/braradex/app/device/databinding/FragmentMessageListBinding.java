/*
 * Inflates R.layout.fragment_message_list and keeps final references to its root plus seventeen
 * required child views. Both inflate overloads end in bind, which looks up each child id in a
 * fixed order. If a lookup fails, bind throws a NullPointerException naming the first id it could
 * not find. Otherwise it casts the root to ConstraintLayout and passes every view to the private
 * constructor, so a finished binding never holds a null field.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeMenuRecyclerView;
import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMessageListBinding implements ViewBinding {
  /**
   * The root of the inflated tree, reachable only through getRoot; bind casts it, so the layout's
   * top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView allDeviceArrow;

  @NonNull
  public final AppCompatImageView allTypeArrow;

  @NonNull
  public final AppCompatTextView btnAllDevice;

  @NonNull
  public final AppCompatTextView btnAllType;

  @NonNull
  public final AppCompatImageView btnCalendar;

  @NonNull
  public final AppCompatImageView btnShowCalender;

  @NonNull
  public final RecyclerView calenderList;

  @NonNull
  public final AppCompatTextView deviceCount;

  /**
   * Bound from the framework id android.R.id.list, not an id in the app's R class, so the layout
   * must give this view that platform id.
   */
  @NonNull
  public final SwipeMenuRecyclerView list;

  @NonNull
  public final LinearLayout llDeviceFilter;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llTypeFilter;

  @NonNull
  public final AppCompatTextView monthDay;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * If the view under R.id.titleBar is not a TitleBar, the assignment in bind throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ConstraintLayout topWrapper;

  @NonNull
  public final AppCompatTextView typeCount;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument against null.
   */
  private FragmentMessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView allDeviceArrow, @NonNull AppCompatImageView allTypeArrow,
      @NonNull AppCompatTextView btnAllDevice, @NonNull AppCompatTextView btnAllType,
      @NonNull AppCompatImageView btnCalendar, @NonNull AppCompatImageView btnShowCalender,
      @NonNull RecyclerView calenderList, @NonNull AppCompatTextView deviceCount,
      @NonNull SwipeMenuRecyclerView list, @NonNull LinearLayout llDeviceFilter,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llTypeFilter,
      @NonNull AppCompatTextView monthDay, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TitleBar titleBar, @NonNull ConstraintLayout topWrapper,
      @NonNull AppCompatTextView typeCount) {
    this.rootView = rootView;
    this.allDeviceArrow = allDeviceArrow;
    this.allTypeArrow = allTypeArrow;
    this.btnAllDevice = btnAllDevice;
    this.btnAllType = btnAllType;
    this.btnCalendar = btnCalendar;
    this.btnShowCalender = btnShowCalender;
    this.calenderList = calenderList;
    this.deviceCount = deviceCount;
    this.list = list;
    this.llDeviceFilter = llDeviceFilter;
    this.llEmpty = llEmpty;
    this.llTypeFilter = llTypeFilter;
    this.monthDay = monthDay;
    this.smartRefresh = smartRefresh;
    this.titleBar = titleBar;
    this.topWrapper = topWrapper;
    this.typeCount = typeCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout rather than View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type to build LayoutParams from, so the root's
    // XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build the parent's
    // LayoutParams from the root's XML attributes, while addView below does any attaching, so
    // inflate returns the layout root.
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the failed one. For
    // example, if all_device_arrow and all_type_arrow are found but btn_all_device is not, id
    // equals R.id.btn_all_device at the throw.
    missingId: {
      id = R.id.all_device_arrow;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id.
      AppCompatImageView allDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceArrow == null) {
        break missingId;
      }

      id = R.id.all_type_arrow;
      AppCompatImageView allTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (allTypeArrow == null) {
        break missingId;
      }

      id = R.id.btn_all_device;
      AppCompatTextView btnAllDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAllDevice == null) {
        break missingId;
      }

      id = R.id.btn_all_type;
      AppCompatTextView btnAllType = ViewBindings.findChildViewById(rootView, id);
      if (btnAllType == null) {
        break missingId;
      }

      id = R.id.btn_calendar;
      AppCompatImageView btnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendar == null) {
        break missingId;
      }

      id = R.id.btn_show_calender;
      AppCompatImageView btnShowCalender = ViewBindings.findChildViewById(rootView, id);
      if (btnShowCalender == null) {
        break missingId;
      }

      id = R.id.calender_list;
      RecyclerView calenderList = ViewBindings.findChildViewById(rootView, id);
      if (calenderList == null) {
        break missingId;
      }

      id = R.id.device_count;
      AppCompatTextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = android.R.id.list;
      SwipeMenuRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_device_filter;
      LinearLayout llDeviceFilter = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceFilter == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_type_filter;
      LinearLayout llTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (llTypeFilter == null) {
        break missingId;
      }

      id = R.id.month_day;
      AppCompatTextView monthDay = ViewBindings.findChildViewById(rootView, id);
      if (monthDay == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_wrapper;
      ConstraintLayout topWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topWrapper == null) {
        break missingId;
      }

      id = R.id.type_count;
      AppCompatTextView typeCount = ViewBindings.findChildViewById(rootView, id);
      if (typeCount == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; binding a view other than the layout's
      // ConstraintLayout root throws ClassCastException here.
      return new FragmentMessageListBinding((ConstraintLayout) rootView, allDeviceArrow,
          allTypeArrow, btnAllDevice, btnAllType, btnCalendar, btnShowCalender, calenderList,
          deviceCount, list, llDeviceFilter, llEmpty, llTypeFilter, monthDay, smartRefresh, titleBar,
          topWrapper, typeCount);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, such as one
    // ending in id/ll_empty.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists at this point, so a failed bind leaves nothing half-initialised.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
