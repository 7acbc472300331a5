/*
 * Gives typed access to the views of the video call screen layout. The inflate overloads build the
 * view tree from R.layout.activity_video_call and hand its root to bind. bind looks up
 * twenty-three required views by id in a fixed order and passes them, with the root, to the
 * private constructor. If any lookup fails, it throws instead. A binding that exists therefore
 * holds a non-null view in every field, and those references never change because the fields are
 * final.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.app.device.view.VideoCallPlayerView;

/**
 * Holds one final reference per looked-up view. Instances come only from bind, so a constructed
 * binding never has a missing view.
 */
public final class ActivityVideoCallBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts it to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout acceptBox;

  @NonNull
  public final HorizontalScrollView actionBar;

  @NonNull
  public final AppCompatImageButton btnAccept;

  @NonNull
  public final AppCompatTextView btnChangeCamera;

  @NonNull
  public final AppCompatImageButton btnDeny;

  @NonNull
  public final LinearLayout btnMicChange;

  @NonNull
  public final AppCompatTextView btnMicText;

  @NonNull
  public final LinearLayout btnPan;

  @NonNull
  public final LinearLayout btnQuality;

  @NonNull
  public final AppCompatTextView btnQualityText;

  @NonNull
  public final LinearLayout btnScreenShot;

  @NonNull
  public final LinearLayout btnSpeakerChange;

  @NonNull
  public final AppCompatTextView btnSpeakerText;

  @NonNull
  public final AppCompatTextView btnToggleCamera;

  @NonNull
  public final LinearLayout centerBox;

  @NonNull
  public final FrameLayout changeCameraBox;

  @NonNull
  public final FrameLayout denyBox;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final LinearLayout deviceToPhoneTips;

  @NonNull
  public final AppCompatTextView labelTips;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout toggleCameraBox;

  /**
   * Custom player view from the app's view package. bind requires it like every other view here,
   * so a layout without it fails binding.
   */
  @NonNull
  public final VideoCallPlayerView videoCallPlayer;

  private ActivityVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout acceptBox, @NonNull HorizontalScrollView actionBar,
      @NonNull AppCompatImageButton btnAccept, @NonNull AppCompatTextView btnChangeCamera,
      @NonNull AppCompatImageButton btnDeny, @NonNull LinearLayout btnMicChange,
      @NonNull AppCompatTextView btnMicText, @NonNull LinearLayout btnPan,
      @NonNull LinearLayout btnQuality, @NonNull AppCompatTextView btnQualityText,
      @NonNull LinearLayout btnScreenShot, @NonNull LinearLayout btnSpeakerChange,
      @NonNull AppCompatTextView btnSpeakerText, @NonNull AppCompatTextView btnToggleCamera,
      @NonNull LinearLayout centerBox, @NonNull FrameLayout changeCameraBox,
      @NonNull FrameLayout denyBox, @NonNull AppCompatTextView deviceName,
      @NonNull LinearLayout deviceToPhoneTips, @NonNull AppCompatTextView labelTips,
      @NonNull TitleBar titleBar, @NonNull FrameLayout toggleCameraBox,
      @NonNull VideoCallPlayerView videoCallPlayer) {
    // Stores each argument exactly as given and checks nothing itself; it relies on bind to pass
    // only non-null views.
    this.rootView = rootView;
    this.acceptBox = acceptBox;
    this.actionBar = actionBar;
    this.btnAccept = btnAccept;
    this.btnChangeCamera = btnChangeCamera;
    this.btnDeny = btnDeny;
    this.btnMicChange = btnMicChange;
    this.btnMicText = btnMicText;
    this.btnPan = btnPan;
    this.btnQuality = btnQuality;
    this.btnQualityText = btnQualityText;
    this.btnScreenShot = btnScreenShot;
    this.btnSpeakerChange = btnSpeakerChange;
    this.btnSpeakerText = btnSpeakerText;
    this.btnToggleCamera = btnToggleCamera;
    this.centerBox = centerBox;
    this.changeCameraBox = changeCameraBox;
    this.denyBox = denyBox;
    this.deviceName = deviceName;
    this.deviceToPhoneTips = deviceToPhoneTips;
    this.labelTips = labelTips;
    this.titleBar = titleBar;
    this.toggleCameraBox = toggleCameraBox;
    this.videoCallPlayer = videoCallPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received: either the view that inflate created or the view a
    // caller passed to bind directly.
    return rootView;
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Passing parent still lets the inflater build layout params for the
    // root from it; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_video_call, parent, false);
    if (attachToParent) {
      // parent must be non-null here. With attachToParent true and a null parent, this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    // Binding runs after any attach, so the views are looked up in the same tree whether or not it
    // was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is declared outside the labelled block so its last value survives the break and can name
    // the view that was not found.
    missingId: {
      id = R.id.accept_box;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. Its generic result takes the type of the local variable it is assigned to.
      FrameLayout acceptBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptBox == null) {
        break missingId;
      }

      id = R.id.action_bar;
      HorizontalScrollView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      AppCompatImageButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_change_camera;
      AppCompatTextView btnChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCamera == null) {
        break missingId;
      }

      id = R.id.btn_deny;
      AppCompatImageButton btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.btn_mic_change;
      LinearLayout btnMicChange = ViewBindings.findChildViewById(rootView, id);
      if (btnMicChange == null) {
        break missingId;
      }

      id = R.id.btn_mic_text;
      AppCompatTextView btnMicText = ViewBindings.findChildViewById(rootView, id);
      if (btnMicText == null) {
        break missingId;
      }

      id = R.id.btn_pan;
      LinearLayout btnPan = ViewBindings.findChildViewById(rootView, id);
      if (btnPan == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      LinearLayout btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_quality_text;
      AppCompatTextView btnQualityText = ViewBindings.findChildViewById(rootView, id);
      if (btnQualityText == null) {
        break missingId;
      }

      id = R.id.btn_screen_shot;
      LinearLayout btnScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenShot == null) {
        break missingId;
      }

      id = R.id.btn_speaker_change;
      LinearLayout btnSpeakerChange = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerChange == null) {
        break missingId;
      }

      id = R.id.btn_speaker_text;
      AppCompatTextView btnSpeakerText = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerText == null) {
        break missingId;
      }

      id = R.id.btn_toggle_camera;
      AppCompatTextView btnToggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleCamera == null) {
        break missingId;
      }

      id = R.id.center_box;
      LinearLayout centerBox = ViewBindings.findChildViewById(rootView, id);
      if (centerBox == null) {
        break missingId;
      }

      id = R.id.change_camera_box;
      FrameLayout changeCameraBox = ViewBindings.findChildViewById(rootView, id);
      if (changeCameraBox == null) {
        break missingId;
      }

      id = R.id.deny_box;
      FrameLayout denyBox = ViewBindings.findChildViewById(rootView, id);
      if (denyBox == null) {
        break missingId;
      }

      id = R.id.device_name;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_to_phone_tips;
      LinearLayout deviceToPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (deviceToPhoneTips == null) {
        break missingId;
      }

      id = R.id.label_tips;
      AppCompatTextView labelTips = ViewBindings.findChildViewById(rootView, id);
      if (labelTips == null) {
        break missingId;
      }

      // Unlike the snake_case ids around it, this id is camelCase, following its name in the
      // layout. The web screen binding looks up the same R.id.titleBar.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toggle_camera_box;
      FrameLayout toggleCameraBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleCameraBox == null) {
        break missingId;
      }

      id = R.id.video_call_player;
      VideoCallPlayerView videoCallPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoCallPlayer == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast throws ClassCastException
      // if the root element is not a ConstraintLayout.
      return new ActivityVideoCallBinding((ConstraintLayout) rootView, acceptBox, actionBar,
          btnAccept, btnChangeCamera, btnDeny, btnMicChange, btnMicText, btnPan, btnQuality,
          btnQualityText, btnScreenShot, btnSpeakerChange, btnSpeakerText, btnToggleCamera,
          centerBox, changeCameraBox, denyBox, deviceName, deviceToPhoneTips, labelTips, titleBar,
          toggleCameraBox, videoCallPlayer);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers either get a complete binding or this exception; nothing partial is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
