/*
 * Holds the views of the live-view screen, built from R.layout.activity_live. inflate creates the
 * tree and passes its root to bind, which fetches seven children by id and stores them, with the
 * root, in final public fields. Lookups happen in a fixed order, and the first one that returns
 * null ends bind with a NullPointerException naming the id's resource. Callers read the fields
 * directly; no field changes after construction.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.app.device.view.videocontroller.component.PortControlView;
import com.braradex.core.ui.widget.videoplayer.player.VideoPlayerView;
import com.lihang.ShadowLayout;

@SuppressWarnings("all")
public final class ActivityLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout bottomNav;

  @NonNull
  public final TabLayout camTab;

  /**
   * Typed as VideoPlayerView from the core UI module, as portControlView is typed as
   * PortControlView from this module's video controller package. bind checks only that each id
   * exists; a view of another class under that id fails at the assignment with ClassCastException.
   */
  @NonNull
  public final VideoPlayerView playerView;

  @NonNull
  public final PortControlView portControlView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatImageView tvThumbnail;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument reaches it as null.
   */
  private ActivityLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout bottomNav, @NonNull TabLayout camTab,
      @NonNull VideoPlayerView playerView, @NonNull PortControlView portControlView,
      @NonNull TitleBar titleBar, @NonNull AppCompatImageView tvThumbnail,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.camTab = camTab;
    this.playerView = playerView;
    this.portControlView = portControlView;
    this.titleBar = titleBar;
    this.tvThumbnail = tvThumbnail;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root has no container layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    // Needs a non-null parent when true. Attaching here rather than through inflate keeps the
    // returned root as the layout root that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    // Seven lookups run in this order: bottom_nav, cam_tab, player_view, port_control_view,
    // titleBar, tv_thumbnail, view_pager. If only view_pager were absent, the first six would
    // succeed and the thrown message would name view_pager.
    missingId: {
      id = R.id.bottom_nav;
      ShadowLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.cam_tab;
      TabLayout camTab = ViewBindings.findChildViewById(rootView, id);
      if (camTab == null) {
        break missingId;
      }

      id = R.id.player_view;
      VideoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.port_control_view;
      PortControlView portControlView = ViewBindings.findChildViewById(rootView, id);
      if (portControlView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_thumbnail;
      AppCompatImageView tvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbnail == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLiveBinding((ConstraintLayout) rootView, bottomNav, camTab, playerView,
          portControlView, titleBar, tvThumbnail, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
