/*
 * Wraps an inflated layout_video_player_view tree, with a FrameLayout root, in an object holding
 * its two required FrameLayout children, controller_container and player_container. The inflate
 * overloads create the view and pass it to bind, and bind can also take a root that was inflated
 * elsewhere. Either a complete binding comes back or an exception names the first child it could
 * not find.
 */
package com.braradex.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.core.ui.R;

public final class LayoutVideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout controllerContainer;

  @NonNull
  public final FrameLayout playerContainer;

  private LayoutVideoPlayerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout controllerContainer, @NonNull FrameLayout playerContainer) {
    this.rootView = rootView;
    this.controllerContainer = controllerContainer;
    this.playerContainer = playerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent by hand rather than by the inflater, so bind receives the
    // layout's root and not the parent.
    View root = inflater.inflate(R.layout.layout_video_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoPlayerViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    // controller_container is checked before player_container, so when both are missing only
    // controller_container is named.
    missingId: {
      id = R.id.controller_container;
      FrameLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; the cast is unchecked and throws ClassCastException
      // otherwise.
      return new LayoutVideoPlayerViewBinding((FrameLayout) rootView, controllerContainer,
          playerContainer);
    }
    // id is left at the failed lookup, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
