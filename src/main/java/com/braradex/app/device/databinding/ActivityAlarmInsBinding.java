/*
 * Wraps the inflated activity_alarm_ins layout so callers reach its thirteen child views through
 * typed final fields instead of repeated lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind resolves every child by id and stops at the first one that is
 * absent. Only when all are found does it call the private constructor. The object holds nothing
 * but these references, and none changes after construction, so one instance can be kept for as
 * long as the tree lives.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.lihang.ShadowLayout;

public final class ActivityAlarmInsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which returns the same ConstraintLayout that
   * bind cast the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and non-null. bind returns an instance only after each lookup
   * succeeded, so callers need no null checks on these references.
   */
  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final AppCompatTextView btnNext;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final AppCompatImageView iconRecordingMic;

  @NonNull
  public final SettingBar itemSquirrelRepelling;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ShadowLayout llSound;

  @NonNull
  public final AppCompatTextView recordingTime;

  @NonNull
  public final ConstraintLayout recordingTimerContainer;

  @NonNull
  public final AppCompatTextView settingSoundTitle;

  @NonNull
  public final ShadowLayout slSoundSwitch;

  @NonNull
  public final SwitchButton switchLight;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Reached only from bind, once all fourteen references are known to be present. The constructor
   * itself checks nothing and just stores them.
   */
  private ActivityAlarmInsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull AppCompatTextView btnNext,
      @NonNull NestedScrollView container, @NonNull AppCompatImageView iconRecordingMic,
      @NonNull SettingBar itemSquirrelRepelling, @NonNull RecyclerView list,
      @NonNull ShadowLayout llSound, @NonNull AppCompatTextView recordingTime,
      @NonNull ConstraintLayout recordingTimerContainer,
      @NonNull AppCompatTextView settingSoundTitle, @NonNull ShadowLayout slSoundSwitch,
      @NonNull SwitchButton switchLight, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnNext = btnNext;
    this.container = container;
    this.iconRecordingMic = iconRecordingMic;
    this.itemSquirrelRepelling = itemSquirrelRepelling;
    this.list = list;
    this.llSound = llSound;
    this.recordingTime = recordingTime;
    this.recordingTimerContainer = recordingTimerContainer;
    this.settingSoundTitle = settingSoundTitle;
    this.slSoundSwitch = slSoundSwitch;
    this.switchLight = switchLight;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call, namely the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityAlarmInsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater has no parent to build layout params from. The
    // layout_ attributes on the XML root are therefore not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmInsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach. The parent still
    // supplies layout params, but the tree is not added yet; the next step adds it only if the
    // caller's flag is set.
    View root = inflater.inflate(R.layout.activity_alarm_ins, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null despite the annotation. A null
      // parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmInsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so when a lookup returns null the break leaves
    // id naming that view for the code after the block. Lookups run in this fixed order, so if
    // several views are missing only the first in the sequence is reported. For example, with
    // bottom_layout present and btn_next absent, the error names btn_next.
    missingId: {
      id = R.id.bottom_layout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_recording_mic;
      AppCompatImageView iconRecordingMic = ViewBindings.findChildViewById(rootView, id);
      if (iconRecordingMic == null) {
        break missingId;
      }

      id = R.id.item_squirrel_repelling;
      SettingBar itemSquirrelRepelling = ViewBindings.findChildViewById(rootView, id);
      if (itemSquirrelRepelling == null) {
        break missingId;
      }

      // Uses the platform's android.R.id.list rather than this module's R. The layout must
      // therefore give this RecyclerView the id @android:id/list, and a failure here is reported
      // as android:id/list.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_sound;
      ShadowLayout llSound = ViewBindings.findChildViewById(rootView, id);
      if (llSound == null) {
        break missingId;
      }

      id = R.id.recording_time;
      AppCompatTextView recordingTime = ViewBindings.findChildViewById(rootView, id);
      if (recordingTime == null) {
        break missingId;
      }

      id = R.id.recording_timer_container;
      ConstraintLayout recordingTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimerContainer == null) {
        break missingId;
      }

      id = R.id.setting_sound_title;
      AppCompatTextView settingSoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingSoundTitle == null) {
        break missingId;
      }

      id = R.id.sl_sound_switch;
      ShadowLayout slSoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (slSoundSwitch == null) {
        break missingId;
      }

      id = R.id.switch_light;
      SwitchButton switchLight = ViewBindings.findChildViewById(rootView, id);
      if (switchLight == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded. A layout whose root is not a
      // ConstraintLayout passes all the checks above and then fails here with ClassCastException.
      return new ActivityAlarmInsBinding((ConstraintLayout) rootView, bottomLayout, btnNext,
          container, iconRecordingMic, itemSquirrelRepelling, list, llSound, recordingTime,
          recordingTimerContainer, settingSoundTitle, slSoundSwitch, switchLight, titleBar);
    }
    // Turns the numeric id left by the failed step into its resource name, in the form
    // package:id/entry (for example ending in id/btn_next), so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
