/*
 * Gives typed access to the views of the activity_device_network_data_show layout, so callers need
 * no id lookups of their own. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind finds each required child by id and calls the private constructor only
 * after all of them are found, so no public field of a returned instance is null. If the layout
 * lacks any required id, bind throws a NullPointerException naming the first missing id instead of
 * returning a partly filled binding.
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
import com.kyleduo.switchbutton.SwitchButton;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate.
 */
public final class ActivityDeviceNetworkDataShowBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which returns it as a ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconBattery;

  @NonNull
  public final AppCompatImageView pic;

  @NonNull
  public final ConstraintLayout showContent;

  /**
   * The five SwitchButton fields are only stored here; the binding sets no checked state and
   * attaches no listeners to them.
   */
  @NonNull
  public final SwitchButton swBatteryPower;

  @NonNull
  public final SwitchButton swFrameRate;

  @NonNull
  public final SwitchButton swPlayerSignalLevel;

  @NonNull
  public final SwitchButton swRecordSpeed;

  @NonNull
  public final SwitchButton swRecordingState;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  /**
   * Only stores views that were already found and performs no checks of its own, so the non-null
   * guarantee rests on bind having checked every argument.
   */
  private ActivityDeviceNetworkDataShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconBattery, @NonNull AppCompatImageView pic,
      @NonNull ConstraintLayout showContent, @NonNull SwitchButton swBatteryPower,
      @NonNull SwitchButton swFrameRate, @NonNull SwitchButton swPlayerSignalLevel,
      @NonNull SwitchButton swRecordSpeed, @NonNull SwitchButton swRecordingState,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2,
      @NonNull AppCompatTextView tv3, @NonNull AppCompatTextView tv4) {
    this.rootView = rootView;
    this.iconBattery = iconBattery;
    this.pic = pic;
    this.showContent = showContent;
    this.swBatteryPower = swBatteryPower;
    this.swFrameRate = swFrameRate;
    this.swPlayerSignalLevel = swPlayerSignalLevel;
    this.swRecordSpeed = swRecordSpeed;
    this.swRecordingState = swRecordingState;
    this.titleBar = titleBar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceNetworkDataShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceNetworkDataShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent, while a given parent still supplies layout params for that root. Attachment is done
    // by hand on the next line, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_network_data_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceNetworkDataShowBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If both tv2 and tv4 were absent,
      // id would still hold R.id.tv2 when the block exits, so only tv2 is reported.
      id = R.id.icon_battery;
      AppCompatImageView iconBattery = ViewBindings.findChildViewById(rootView, id);
      if (iconBattery == null) {
        break missingId;
      }

      id = R.id.pic;
      AppCompatImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.show_content;
      ConstraintLayout showContent = ViewBindings.findChildViewById(rootView, id);
      if (showContent == null) {
        break missingId;
      }

      id = R.id.sw_battery_power;
      SwitchButton swBatteryPower = ViewBindings.findChildViewById(rootView, id);
      if (swBatteryPower == null) {
        break missingId;
      }

      id = R.id.sw_frame_rate;
      SwitchButton swFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (swFrameRate == null) {
        break missingId;
      }

      id = R.id.sw_player_signal_level;
      SwitchButton swPlayerSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (swPlayerSignalLevel == null) {
        break missingId;
      }

      id = R.id.sw_record_speed;
      SwitchButton swRecordSpeed = ViewBindings.findChildViewById(rootView, id);
      if (swRecordSpeed == null) {
        break missingId;
      }

      id = R.id.sw_recording_state;
      SwitchButton swRecordingState = ViewBindings.findChildViewById(rootView, id);
      if (swRecordingState == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast requires the layout's root to be
      // a ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityDeviceNetworkDataShowBinding((ConstraintLayout) rootView, iconBattery, pic,
          showContent, swBatteryPower, swFrameRate, swPlayerSignalLevel, swRecordSpeed,
          swRecordingState, titleBar, tv1, tv2, tv3, tv4);
    }
    // Reached only through a break, so id always holds the lookup that failed. getResourceName
    // turns that int into a full name of the form package:id/tv2 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
