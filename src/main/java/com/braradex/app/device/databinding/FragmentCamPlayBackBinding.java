package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.view.scheduletimeruler.ScaleTimeRulerView;

/**
 * View binding for R.layout.fragment_cam_play_back: date and event filters, the time ruler, the event list and the empty / error / no-card / no-service states of cloud and SD playback.
 */
public final class FragmentCamPlayBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEventFilter;

  @NonNull
  public final AppCompatTextView btnSelectDate;

  @NonNull
  public final AppCompatTextView btnAllEvent;

  @NonNull
  public final ConstraintLayout playbackContainer;

  @NonNull
  public final ScaleTimeRulerView timeRuler;

  @NonNull
  public final View invalidArea;

  @NonNull
  public final RecyclerView eventList;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llErrorText;

  @NonNull
  public final LinearLayout llNoCard;

  @NonNull
  public final ViewStub layoutNoServer;

  private FragmentCamPlayBackBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llEventFilter, @NonNull AppCompatTextView btnSelectDate, @NonNull AppCompatTextView btnAllEvent, @NonNull ConstraintLayout playbackContainer, @NonNull ScaleTimeRulerView timeRuler, @NonNull View invalidArea, @NonNull RecyclerView eventList, @NonNull LinearLayout llEmpty, @NonNull LinearLayout llErrorText, @NonNull LinearLayout llNoCard, @NonNull ViewStub layoutNoServer) {
    this.rootView = rootView;
    this.llEventFilter = llEventFilter;
    this.btnSelectDate = btnSelectDate;
    this.btnAllEvent = btnAllEvent;
    this.playbackContainer = playbackContainer;
    this.timeRuler = timeRuler;
    this.invalidArea = invalidArea;
    this.eventList = eventList;
    this.llEmpty = llEmpty;
    this.llErrorText = llErrorText;
    this.llNoCard = llNoCard;
    this.layoutNoServer = layoutNoServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamPlayBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamPlayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cam_play_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamPlayBackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.ll_event_filter;
      LinearLayout llEventFilter = ViewBindings.findChildViewById(rootView, id);
      if (llEventFilter == null) {
        break missingId;
      }

      id = R.id.btn_select_date;
      AppCompatTextView btnSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDate == null) {
        break missingId;
      }

      id = R.id.btn_all_event;
      AppCompatTextView btnAllEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnAllEvent == null) {
        break missingId;
      }

      id = R.id.playback_container;
      ConstraintLayout playbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (playbackContainer == null) {
        break missingId;
      }

      id = R.id.time_ruler;
      ScaleTimeRulerView timeRuler = ViewBindings.findChildViewById(rootView, id);
      if (timeRuler == null) {
        break missingId;
      }

      id = R.id.invalid_area;
      View invalidArea = ViewBindings.findChildViewById(rootView, id);
      if (invalidArea == null) {
        break missingId;
      }

      id = R.id.event_list;
      RecyclerView eventList = ViewBindings.findChildViewById(rootView, id);
      if (eventList == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_error_text;
      LinearLayout llErrorText = ViewBindings.findChildViewById(rootView, id);
      if (llErrorText == null) {
        break missingId;
      }

      id = R.id.ll_no_card;
      LinearLayout llNoCard = ViewBindings.findChildViewById(rootView, id);
      if (llNoCard == null) {
        break missingId;
      }

      id = R.id.layout_no_server;
      ViewStub layoutNoServer = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoServer == null) {
        break missingId;
      }

      return new FragmentCamPlayBackBinding((ConstraintLayout) rootView, llEventFilter, btnSelectDate, btnAllEvent, playbackContainer, timeRuler, invalidArea, eventList, llEmpty, llErrorText, llNoCard, layoutNoServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
