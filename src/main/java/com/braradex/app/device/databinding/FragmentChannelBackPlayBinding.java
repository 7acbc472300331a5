/*
 * Gives typed access to the views of the channel playback fragment layout. inflate builds
 * R.layout.fragment_channel_back_play and passes the root to bind. bind finds nine views in a
 * fixed order and constructs the binding, or throws a NullPointerException naming the first id not
 * found. Besides ordinary text, image and layout views, it holds a constraint Guideline and a
 * ViewStub.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class FragmentChannelBackPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView allDeviceArrow;

  @NonNull
  public final AppCompatImageView allTypeArrow;

  @NonNull
  public final AppCompatTextView btnAllEvent;

  @NonNull
  public final AppCompatTextView btnSelectDate;

  /**
   * A ConstraintLayout Guideline is a positioning helper that draws nothing, yet bind still
   * requires it to be present.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Holds the ViewStub itself. Once the stub is inflated it removes itself from the hierarchy, so
   * this field keeps pointing at the stub rather than the layout it loaded. The stub can also be
   * inflated only once.
   */
  @NonNull
  public final ViewStub layoutNoServer;

  @NonNull
  public final LinearLayout llDateFilter;

  @NonNull
  public final LinearLayout llEventFilter;

  /**
   * A nested ConstraintLayout found by id, separate from the root even though both have the same
   * type.
   */
  @NonNull
  public final ConstraintLayout playbackContainer;

  private FragmentChannelBackPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView allDeviceArrow, @NonNull AppCompatImageView allTypeArrow,
      @NonNull AppCompatTextView btnAllEvent, @NonNull AppCompatTextView btnSelectDate,
      @NonNull Guideline guideline, @NonNull ViewStub layoutNoServer,
      @NonNull LinearLayout llDateFilter, @NonNull LinearLayout llEventFilter,
      @NonNull ConstraintLayout playbackContainer) {
    this.rootView = rootView;
    this.allDeviceArrow = allDeviceArrow;
    this.allTypeArrow = allTypeArrow;
    this.btnAllEvent = btnAllEvent;
    this.btnSelectDate = btnSelectDate;
    this.guideline = guideline;
    this.layoutNoServer = layoutNoServer;
    this.llDateFilter = llDateFilter;
    this.llEventFilter = llEventFilter;
    this.playbackContainer = playbackContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelBackPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelBackPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; parent, if given, only supplies layout params until the attach step
    // below.
    View root = inflater.inflate(R.layout.fragment_channel_back_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelBackPlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.all_device_arrow;
      AppCompatImageView allDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceArrow == null) {
        break missingId;
      }

      id = R.id.all_type_arrow;
      AppCompatImageView allTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (allTypeArrow == null) {
        break missingId;
      }

      id = R.id.btn_all_event;
      AppCompatTextView btnAllEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnAllEvent == null) {
        break missingId;
      }

      id = R.id.btn_select_date;
      AppCompatTextView btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_no_server;
      // Found by its own id, so bind expects the stub still in the tree, that is, not yet
      // inflated.
      ViewStub layoutNoServer = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoServer == null) {
        break missingId;
      }

      id = R.id.ll_date_filter;
      LinearLayout llDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (llDateFilter == null) {
        break missingId;
      }

      id = R.id.ll_event_filter;
      LinearLayout llEventFilter = ViewBindings.findChildViewById(rootView, id);
      if (llEventFilter == null) {
        break missingId;
      }

      id = R.id.playback_container;
      ConstraintLayout playbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the root element itself to
      // be a ConstraintLayout.
      return new FragmentChannelBackPlayBinding((ConstraintLayout) rootView, allDeviceArrow,
          allTypeArrow, btnAllEvent, btnSelectDate, guideline, layoutNoServer, llDateFilter,
          llEventFilter, playbackContainer);
    }
    // Converts the id of the first absent view into its resource name so the exception identifies
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
