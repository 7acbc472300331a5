/*
 * Binds the call video player layout: a ConstraintLayout root with a call-time label, two
 * FrameLayout player areas, two CardView boxes, a thumbnail image and a ProgressBar. inflate
 * builds the tree from the layout resource and passes it to bind. bind resolves seven children by
 * id in a set order and constructs the holder only if every one exists. The fields are final and
 * set once in the private constructor, so a holder keeps the same views for its whole life.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutCallVideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView callTimes;

  /**
   * This class only hands out cameraPlayer and videoPlayer and adds nothing to either.
   */
  @NonNull
  public final FrameLayout cameraPlayer;

  @NonNull
  public final CardView cameraPlayerBox;

  @NonNull
  public final AppCompatImageView imgThumbnail;

  @NonNull
  public final ProgressBar videoLoading;

  @NonNull
  public final FrameLayout videoPlayer;

  @NonNull
  public final CardView videoPlayerBox;

  private LayoutCallVideoPlayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView callTimes, @NonNull FrameLayout cameraPlayer,
      @NonNull CardView cameraPlayerBox, @NonNull AppCompatImageView imgThumbnail,
      @NonNull ProgressBar videoLoading, @NonNull FrameLayout videoPlayer,
      @NonNull CardView videoPlayerBox) {
    this.rootView = rootView;
    this.callTimes = callTimes;
    this.cameraPlayer = cameraPlayer;
    this.cameraPlayerBox = cameraPlayerBox;
    this.imgThumbnail = imgThumbnail;
    this.videoLoading = videoLoading;
    this.videoPlayer = videoPlayer;
    this.videoPlayerBox = videoPlayerBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself rather than the parent, which
    // bind needs. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_call_video_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallVideoPlayerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Each of the seven lookups reassigns id before it searches, so whichever one comes back
      // null leaves its own id for the message after the block. Example: if call_times exists but
      // camera_player does not, id holds R.id.camera_player at the break.
      id = R.id.call_times;
      AppCompatTextView callTimes = ViewBindings.findChildViewById(rootView, id);
      if (callTimes == null) {
        break missingId;
      }

      id = R.id.camera_player;
      FrameLayout cameraPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayer == null) {
        break missingId;
      }

      id = R.id.camera_player_box;
      CardView cameraPlayerBox = ViewBindings.findChildViewById(rootView, id);
      if (cameraPlayerBox == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      AppCompatImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.video_loading;
      ProgressBar videoLoading = ViewBindings.findChildViewById(rootView, id);
      if (videoLoading == null) {
        break missingId;
      }

      id = R.id.video_player;
      FrameLayout videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.video_player_box;
      CardView videoPlayerBox = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerBox == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast requires a
      // ConstraintLayout root.
      return new LayoutCallVideoPlayerViewBinding((ConstraintLayout) rootView, callTimes,
          cameraPlayer, cameraPlayerBox, imgThumbnail, videoLoading, videoPlayer, videoPlayerBox);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
