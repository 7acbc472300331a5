/*
 * Holds typed references to the ten child views of the fragment_device_list_v2 layout, rooted in a
 * ConstraintLayout. The inflate overloads produce the layout root and pass it to bind. bind
 * resolves the ids one by one and reaches the private constructor only if every view is found. The
 * first missing id ends bind with a NullPointerException naming it. Unlike the other device list
 * binding, it holds no title bar view and keeps two RecyclerViews.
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

import com.braradex.app.device.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDeviceListV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgIntroduce;

  @NonNull
  public final AppCompatTextView btnEmptyAdd;

  @NonNull
  public final AppCompatTextView btnEnter;

  @NonNull
  public final RecyclerView deviceSmallList;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final AppCompatTextView errorText;

  /**
   * Looked up by the platform id android.R.id.list, while deviceSmallList, the other RecyclerView,
   * uses an app id; the two are told apart only by these ids.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final AppCompatTextView tvIntroduce;

  /**
   * Private and called only from bind with views it has already checked, so no field of a built
   * instance is null.
   */
  private FragmentDeviceListV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgIntroduce, @NonNull AppCompatTextView btnEmptyAdd,
      @NonNull AppCompatTextView btnEnter, @NonNull RecyclerView deviceSmallList,
      @NonNull AppCompatImageView emptyIcon, @NonNull AppCompatTextView errorText,
      @NonNull RecyclerView list, @NonNull LinearLayout llEmpty,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull AppCompatTextView tvIntroduce) {
    this.rootView = rootView;
    this.bgIntroduce = bgIntroduce;
    this.btnEmptyAdd = btnEmptyAdd;
    this.btnEnter = btnEnter;
    this.deviceSmallList = deviceSmallList;
    this.emptyIcon = emptyIcon;
    this.errorText = errorText;
    this.list = list;
    this.llEmpty = llEmpty;
    this.smartRefresh = smartRefresh;
    this.tvIntroduce = tvIntroduce;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is returned detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout root for bind
    // instead of parent; the attach is done by hand below.
    View root = inflater.inflate(R.layout.fragment_device_list_v2, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListV2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the id that was not found.
    int id;
    // Lookups run in the order written, so when several ids are missing only the first, beginning
    // with bg_introduce, is reported.
    missingId: {
      id = R.id.bg_introduce;
      AppCompatImageView bgIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (bgIntroduce == null) {
        break missingId;
      }

      id = R.id.btn_empty_add;
      AppCompatTextView btnEmptyAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAdd == null) {
        break missingId;
      }

      id = R.id.btn_enter;
      AppCompatTextView btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.device_small_list;
      RecyclerView deviceSmallList = ViewBindings.findChildViewById(rootView, id);
      if (deviceSmallList == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      AppCompatImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = android.R.id.list;
      // Cast to RecyclerView on assignment: a view of another class under this id throws
      // ClassCastException rather than breaking out.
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

      id = R.id.tv_introduce;
      AppCompatTextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      // The cast of the root happens last, after all ten views are found, and fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentDeviceListV2Binding((ConstraintLayout) rootView, bgIntroduce, btnEmptyAdd,
          btnEnter, deviceSmallList, emptyIcon, errorText, list, llEmpty, smartRefresh,
          tvIntroduce);
    }
    // Reached only via a break; getResourceName turns the numeric id into a name such as one
    // ending in id/error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
