/*
 * Wraps the video call action bar layout in an object whose final fields hold its root
 * LinearLayout and eight child views: four FrameLayout boxes and four AppCompatTextView buttons.
 * Both inflate methods build the view tree and pass its root to bind, and bind can also be called
 * on a tree that already exists. bind looks up every child by id and calls the private constructor
 * only when all eight are found, so a binding is never partly filled.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutVideoCallActionBarBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of any other
   * type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout acceptBox;

  @NonNull
  public final AppCompatTextView btnAccept;

  @NonNull
  public final AppCompatTextView btnChangeCameraBox;

  @NonNull
  public final AppCompatTextView btnDeny;

  @NonNull
  public final AppCompatTextView btnToggleCamera;

  @NonNull
  public final FrameLayout changeCameraBox;

  @NonNull
  public final FrameLayout denyBox;

  @NonNull
  public final FrameLayout toggleCameraBox;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutVideoCallActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout acceptBox, @NonNull AppCompatTextView btnAccept,
      @NonNull AppCompatTextView btnChangeCameraBox, @NonNull AppCompatTextView btnDeny,
      @NonNull AppCompatTextView btnToggleCamera, @NonNull FrameLayout changeCameraBox,
      @NonNull FrameLayout denyBox, @NonNull FrameLayout toggleCameraBox) {
    this.rootView = rootView;
    this.acceptBox = acceptBox;
    this.btnAccept = btnAccept;
    this.btnChangeCameraBox = btnChangeCameraBox;
    this.btnDeny = btnDeny;
    this.btnToggleCamera = btnToggleCamera;
    this.changeCameraBox = changeCameraBox;
    this.denyBox = denyBox;
    this.toggleCameraBox = toggleCameraBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoCallActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the root's layout_ attributes, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoCallActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams for it. false
    // makes the inflater return the layout root instead of parent, which is the view bind expects,
    // and any attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_video_call_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCallActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id set to the first child that
    // was not found and skips the rest. If btn_deny is missing, for example, three lookups
    // succeed, id holds R.id.btn_deny, and the message names that resource.
    missingId: {
      id = R.id.accept_box;
      FrameLayout acceptBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptBox == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      AppCompatTextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_change_camera_box;
      AppCompatTextView btnChangeCameraBox = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCameraBox == null) {
        break missingId;
      }

      id = R.id.btn_deny;
      AppCompatTextView btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.btn_toggle_camera;
      AppCompatTextView btnToggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleCamera == null) {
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

      id = R.id.toggle_camera_box;
      FrameLayout toggleCameraBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleCameraBox == null) {
        break missingId;
      }

      return new LayoutVideoCallActionBarBinding((LinearLayout) rootView, acceptBox, btnAccept,
          btnChangeCameraBox, btnDeny, btnToggleCamera, changeCameraBox, denyBox, toggleCameraBox);
    }
    // getResourceName turns the numeric id into its resource name, so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
