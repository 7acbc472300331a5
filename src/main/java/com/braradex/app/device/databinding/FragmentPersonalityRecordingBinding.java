/*
 * Binds an inflated recording layout with a ConstraintLayout root and six required child views,
 * two of which are VoiceView instances. Both inflate overloads funnel into bind. bind resolves the
 * views in order and either builds the binding or throws for the first missing view. The fields
 * never change after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.widget.voiceview.VoiceView;

public final class FragmentPersonalityRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnPlay;

  @NonNull
  public final AppCompatImageView btnVoice;

  /**
   * leftVoice and rightVoice share a type and differ only by the ids left_voice and right_voice
   * used in bind; if those ids were swapped there, the fields would swap with no error.
   */
  @NonNull
  public final VoiceView leftVoice;

  @NonNull
  public final VoiceView rightVoice;

  @NonNull
  public final AppCompatTextView tipVoiceLength;

  @NonNull
  public final AppCompatTextView tvRecordTimeOut;

  /**
   * Stores views that bind has already checked, in the same order as its parameters.
   */
  private FragmentPersonalityRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnPlay, @NonNull AppCompatImageView btnVoice,
      @NonNull VoiceView leftVoice, @NonNull VoiceView rightVoice,
      @NonNull AppCompatTextView tipVoiceLength, @NonNull AppCompatTextView tvRecordTimeOut) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnVoice = btnVoice;
    this.leftVoice = leftVoice;
    this.rightVoice = rightVoice;
    this.tipVoiceLength = tipVoiceLength;
    this.tvRecordTimeOut = tvRecordTimeOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalityRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root receives suitable layout parameters; attaching happens
    // separately below, so the method still returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_personality_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalityRecordingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_play;
      FrameLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      AppCompatImageView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.left_voice;
      VoiceView leftVoice = ViewBindings.findChildViewById(rootView, id);
      if (leftVoice == null) {
        break missingId;
      }

      id = R.id.right_voice;
      VoiceView rightVoice = ViewBindings.findChildViewById(rootView, id);
      if (rightVoice == null) {
        break missingId;
      }

      id = R.id.tip_voice_length;
      AppCompatTextView tipVoiceLength = ViewBindings.findChildViewById(rootView, id);
      if (tipVoiceLength == null) {
        break missingId;
      }

      id = R.id.tv_record_time_out;
      AppCompatTextView tvRecordTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimeOut == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six children were found; a root of another
      // type fails here with ClassCastException.
      return new FragmentPersonalityRecordingBinding((ConstraintLayout) rootView, btnPlay, btnVoice,
          leftVoice, rightVoice, tipVoiceLength, tvRecordTimeOut);
    }
    // id still holds the value from the failed lookup, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
