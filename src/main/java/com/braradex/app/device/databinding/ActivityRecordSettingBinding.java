/*
 * Inflates the record settings layout and binds eight required children to public final fields.
 * Two of them are nested LayoutCommonSettingGroupBinding objects built from the group_0 and
 * group_record views. bind checks the children in field order, and binds a nested group as soon as
 * its outer view is found, before the next outer lookup. A missing outer view ends bind with a
 * NullPointerException naming it; anything thrown by LayoutCommonSettingGroupBinding.bind is not
 * caught here and leaves bind through that call.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class ActivityRecordSettingBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Not a view but a binding object over the group_0 subtree; the group's views are reached
   * through this object's fields rather than through the outer binding.
   */
  @NonNull public final LayoutCommonSettingGroupBinding group0;

  /**
   * group1 is a plain LinearLayout, unlike group0 and groupRecord, so it is stored as a view with
   * no nested binding.
   */
  @NonNull public final LinearLayout group1;

  @NonNull public final LayoutCommonSettingGroupBinding groupRecord;

  @NonNull public final RecyclerView list1;

  @NonNull public final ShadowLayout llPowerTime;

  @NonNull public final ShadowLayout llRecordMode;

  @NonNull public final ShadowLayout recordResConfig;

  @NonNull public final TitleBar titleBar;

  private ActivityRecordSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonSettingGroupBinding group0, @NonNull LinearLayout group1,
      @NonNull LayoutCommonSettingGroupBinding groupRecord, @NonNull RecyclerView list1,
      @NonNull ShadowLayout llPowerTime, @NonNull ShadowLayout llRecordMode,
      @NonNull ShadowLayout recordResConfig, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.group0 = group0;
    this.group1 = group1;
    this.groupRecord = groupRecord;
    this.list1 = list1;
    this.llPowerTime = llPowerTime;
    this.llRecordMode = llRecordMode;
    this.recordResConfig = recordResConfig;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.group_0;
      // Kept as a plain View because only the nested binding needs its contents. The null check
      // comes before the nested bind so that a missing group_0 is reported under its own ID.
      View group0View = ViewBindings.findChildViewById(rootView, id);
      if (group0View == null) {
        break missingId;
      }
      // Runs before group_1 is looked up, so any exception from the nested bind surfaces ahead of
      // missing outer views that come later, such as titleBar.
      LayoutCommonSettingGroupBinding group0 = LayoutCommonSettingGroupBinding.bind(group0View);

      id = R.id.group_1;
      LinearLayout group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group_record;
      View groupRecordView = ViewBindings.findChildViewById(rootView, id);
      if (groupRecordView == null) {
        break missingId;
      }
      // Same order as for group0: the outer ID is checked first, then the found view is handed to
      // the nested bind.
      LayoutCommonSettingGroupBinding groupRecord =
          LayoutCommonSettingGroupBinding.bind(groupRecordView);

      id = R.id.list_1;
      RecyclerView list1 = ViewBindings.findChildViewById(rootView, id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.ll_power_time;
      ShadowLayout llPowerTime = ViewBindings.findChildViewById(rootView, id);
      if (llPowerTime == null) {
        break missingId;
      }

      id = R.id.ll_record_mode;
      ShadowLayout llRecordMode = ViewBindings.findChildViewById(rootView, id);
      if (llRecordMode == null) {
        break missingId;
      }

      id = R.id.record_res_config;
      ShadowLayout recordResConfig = ViewBindings.findChildViewById(rootView, id);
      if (recordResConfig == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // group0 and groupRecord share a type and sit in different positions, so swapping them in
      // this call would compile but mix up the two groups.
      return new ActivityRecordSettingBinding((ConstraintLayout) rootView, group0, group1,
          groupRecord, list1, llPowerTime, llRecordMode, recordResConfig, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
