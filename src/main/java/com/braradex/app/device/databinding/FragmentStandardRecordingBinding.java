/*
 * Binds an inflated recording layout whose root is a ConstraintLayout, exposing six required
 * views: two LinearLayouts, a FrameLayout, an XEditText, its ShadowLayout box and a count label.
 * Instances are created only through bind, reached directly or through either inflate overload.
 * bind returns only when every one of the six views is found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.view.XEditText;
import com.lihang.ShadowLayout;

public final class FragmentStandardRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnManSound;

  @NonNull
  public final FrameLayout btnPlay;

  @NonNull
  public final LinearLayout btnWomanSound;

  @NonNull
  public final XEditText edit;

  @NonNull
  public final ShadowLayout inputBox;

  @NonNull
  public final AppCompatTextView inputCount;

  /**
   * Called only from bind, after every argument has been null-checked; the constructor performs no
   * checks of its own.
   */
  private FragmentStandardRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnManSound, @NonNull FrameLayout btnPlay,
      @NonNull LinearLayout btnWomanSound, @NonNull XEditText edit, @NonNull ShadowLayout inputBox,
      @NonNull AppCompatTextView inputCount) {
    this.rootView = rootView;
    this.btnManSound = btnManSound;
    this.btnPlay = btnPlay;
    this.btnWomanSound = btnWomanSound;
    this.edit = edit;
    this.inputBox = inputBox;
    this.inputCount = inputCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStandardRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStandardRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the value passed to bind is
    // always the inflated root; the parent is added to separately afterwards.
    View root = inflater.inflate(R.layout.fragment_standard_recording, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStandardRecordingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_man_sound;
      LinearLayout btnManSound = ViewBindings.findChildViewById(rootView, id);
      if (btnManSound == null) {
        break missingId;
      }

      id = R.id.btn_play;
      FrameLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_woman_sound;
      LinearLayout btnWomanSound = ViewBindings.findChildViewById(rootView, id);
      if (btnWomanSound == null) {
        break missingId;
      }

      id = R.id.edit;
      XEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.input_box;
      ShadowLayout inputBox = ViewBindings.findChildViewById(rootView, id);
      if (inputBox == null) {
        break missingId;
      }

      id = R.id.input_count;
      AppCompatTextView inputCount = ViewBindings.findChildViewById(rootView, id);
      if (inputCount == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentStandardRecordingBinding((ConstraintLayout) rootView, btnManSound, btnPlay,
          btnWomanSound, edit, inputBox, inputCount);
    }
    // Turns the id left by the failed lookup into its full resource name so the error identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
