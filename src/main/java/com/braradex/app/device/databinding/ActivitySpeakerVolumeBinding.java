/*
 * Binds the speaker-volume layout. inflate builds it from R.layout.activity_speaker_volume and
 * passes the root to bind, which looks up the seek bar, the title bar and a text view by id and
 * keeps them in final fields. Callers use those fields and attach getRoot to the screen. bind
 * throws if any of the three views is missing.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivitySpeakerVolumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar speakerVolumeSeekbar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSpeakerVolume;

  private ActivitySpeakerVolumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSeekBar speakerVolumeSeekbar, @NonNull TitleBar titleBar,
      @NonNull TextView tvSpeakerVolume) {
    // Each field is assigned once here and never changed, so a binding keeps pointing at the views
    // found by bind.
    this.rootView = rootView;
    this.speakerVolumeSeekbar = speakerVolumeSeekbar;
    this.titleBar = titleBar;
    this.tvSpeakerVolume = tvSpeakerVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakerVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakerVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root while still using parent for layout
    // params. Adding to parent happens below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_speaker_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakerVolumeBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Lookups run in the order seek bar, titleBar, tv_speaker_volume. Example: if only
    // tv_speaker_volume is absent, the first two succeed, id is left at R.id.tv_speaker_volume,
    // and the message names it.
    missingId: {
      id = R.id.speaker_volume_seekbar;
      AppCompatSeekBar speakerVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_speaker_volume;
      TextView tvSpeakerVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerVolume == null) {
        break missingId;
      }

      // The cast needs the view passed to bind to be a ConstraintLayout.
      return new ActivitySpeakerVolumeBinding((ConstraintLayout) rootView, speakerVolumeSeekbar,
          titleBar, tvSpeakerVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
