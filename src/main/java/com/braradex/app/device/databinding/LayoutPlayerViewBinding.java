package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

/**
 * View binding for R.layout.layout_player_view: the video surface holder, thumbnail, play button, loading, error and recording overlays.
 */
public final class LayoutPlayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoPlayer;

  @NonNull
  public final AppCompatImageView playShot;

  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final LinearLayout loadingContent;

  @NonNull
  public final AppCompatImageView loading;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView btnError;

  @NonNull
  public final LinearLayout llRecordStatus;

  @NonNull
  public final AppCompatImageView iconRecord;

  @NonNull
  public final AppCompatTextView recordTime;

  private LayoutPlayerViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout videoPlayer, @NonNull AppCompatImageView playShot, @NonNull AppCompatImageView btnPlay, @NonNull LinearLayout loadingContent, @NonNull AppCompatImageView loading, @NonNull LinearLayout llError, @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView errorText, @NonNull AppCompatTextView btnError, @NonNull LinearLayout llRecordStatus, @NonNull AppCompatImageView iconRecord, @NonNull AppCompatTextView recordTime) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
    this.playShot = playShot;
    this.btnPlay = btnPlay;
    this.loadingContent = loadingContent;
    this.loading = loading;
    this.llError = llError;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
    this.btnError = btnError;
    this.llRecordStatus = llRecordStatus;
    this.iconRecord = iconRecord;
    this.recordTime = recordTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.video_player;
      FrameLayout videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.play_shot;
      AppCompatImageView playShot = ViewBindings.findChildViewById(rootView, id);
      if (playShot == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.loading_content;
      LinearLayout loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }

      id = R.id.loading;
      AppCompatImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.error_icon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.btn_error;
      AppCompatTextView btnError = ViewBindings.findChildViewById(rootView, id);
      if (btnError == null) {
        break missingId;
      }

      id = R.id.ll_record_status;
      LinearLayout llRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordStatus == null) {
        break missingId;
      }

      id = R.id.icon_record;
      AppCompatImageView iconRecord = ViewBindings.findChildViewById(rootView, id);
      if (iconRecord == null) {
        break missingId;
      }

      id = R.id.record_time;
      AppCompatTextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      return new LayoutPlayerViewBinding((FrameLayout) rootView, videoPlayer, playShot, btnPlay, loadingContent, loading, llError, errorIcon, errorText, btnError, llRecordStatus, iconRecord, recordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
