/*
 * Wraps an inflated layout_channel_play_container view tree in an object whose final fields point
 * straight at its five required children, so callers avoid repeated id lookups. Both inflate
 * overloads end in bind, and bind can also be given a root that was inflated elsewhere. bind looks
 * up the children in a fixed order and throws on the first one it cannot find, so callers get
 * either a fully populated binding or no binding at all.
 */
package com.braradex.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.core.ui.R;

public final class LayoutChannelPlayContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cameraIndex;

  @NonNull
  public final AppCompatImageView imgThumbnail;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final FrameLayout playerContainer1;

  @NonNull
  public final FrameLayout playerContainer2;

  private LayoutChannelPlayContainerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cameraIndex, @NonNull AppCompatImageView imgThumbnail,
      @NonNull FrameLayout playerContainer, @NonNull FrameLayout playerContainer1,
      @NonNull FrameLayout playerContainer2) {
    this.rootView = rootView;
    this.cameraIndex = cameraIndex;
    this.imgThumbnail = imgThumbnail;
    this.playerContainer = playerContainer;
    this.playerContainer1 = playerContainer1;
    this.playerContainer2 = playerContainer2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChannelPlayContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChannelPlayContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards, because
    // an attaching inflate returns the parent rather than this layout's root, which is what bind
    // needs; passing the parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.layout_channel_play_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChannelPlayContainerBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    // Order matters for the error message: if camera_index is found but img_thumbnail is not, the
    // exception names img_thumbnail, and the later ids are never searched.
    missingId: {
      id = R.id.camera_index;
      TextView cameraIndex = ViewBindings.findChildViewById(rootView, id);
      if (cameraIndex == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      AppCompatImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_container_1;
      FrameLayout playerContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer1 == null) {
        break missingId;
      }

      id = R.id.player_container_2;
      FrameLayout playerContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer2 == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout fails here with a
      // ClassCastException instead of the missing-view error.
      return new LayoutChannelPlayContainerBinding((FrameLayout) rootView, cameraIndex, imgThumbnail,
          playerContainer, playerContainer1, playerContainer2);
    }
    // id still holds the lookup that failed; getResourceName turns that number into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
