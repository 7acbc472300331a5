/*
 * Holds typed references to the five child views of the fragment_device_list layout under a
 * ConstraintLayout root. Inflation in either overload ends in bind. bind resolves each id in order
 * and builds the binding only when none is missing; otherwise it throws a NullPointerException
 * naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnEmptyAdd;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TitleBar titleBar;

  private FragmentDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnEmptyAdd, @NonNull RecyclerView list,
      @NonNull LinearLayout llEmpty, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnEmptyAdd = btnEmptyAdd;
    this.list = list;
    this.llEmpty = llEmpty;
    this.smartRefresh = smartRefresh;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so the returned view is the layout root, not
    // parent; attaching then happens below if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_empty_add;
      AppCompatTextView btnEmptyAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAdd == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must declare
      // it as @android:id/list; if absent, the message names it under the android package.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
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

      // The root is cast only after every lookup has passed; a root of another class throws
      // ClassCastException here.
      return new FragmentDeviceListBinding((ConstraintLayout) rootView, btnEmptyAdd, list, llEmpty,
          smartRefresh, titleBar);
    }
    // id still holds the failing lookup's value; getResourceName gives its qualified name, e.g.
    // one ending in id/ll_empty when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
