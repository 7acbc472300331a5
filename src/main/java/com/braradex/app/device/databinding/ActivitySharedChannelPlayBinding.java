/*
 * Binds the activity_shared_channel_play layout. Its children include a ChannelVideoPlayerView, a
 * PortChannelControlView, a TabLayout beside a ViewPager2, a PanZoomBar and a plain placeholder
 * View. Both inflate overloads produce the tree and pass it to bind. bind fetches the nine
 * children by id in a fixed order and builds the binding only when all nine resolve; otherwise it
 * throws, naming the first missing one.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.braradex.app.device.R;
import com.braradex.app.device.view.PanZoomBar;
import com.braradex.app.device.view.channelcontroller.component.PortChannelControlView;
import com.braradex.core.ui.widget.channelplayer.player.ChannelVideoPlayerView;
import com.lihang.ShadowLayout;

public final class ActivitySharedChannelPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ShadowLayout bottomNav;

  @NonNull
  public final TabLayout camTab;

  @NonNull
  public final LinearLayout panViewContainer;

  /**
   * Typed as plain View, so any view class placed under placeholder_view satisfies the lookup.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final ChannelVideoPlayerView playerView;

  @NonNull
  public final PortChannelControlView portChannelControlView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final PanZoomBar yunPan;

  /**
   * Private, so bind is the only way to create an instance, and only after all nine lookups return
   * non-null views.
   */
  private ActivitySharedChannelPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull ShadowLayout bottomNav,
      @NonNull TabLayout camTab, @NonNull LinearLayout panViewContainer,
      @NonNull View placeholderView, @NonNull ChannelVideoPlayerView playerView,
      @NonNull PortChannelControlView portChannelControlView, @NonNull ViewPager2 viewPager,
      @NonNull PanZoomBar yunPan) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomNav = bottomNav;
    this.camTab = camTab;
    this.panViewContainer = panViewContainer;
    this.placeholderView = placeholderView;
    this.playerView = playerView;
    this.portChannelControlView = portChannelControlView;
    this.viewPager = viewPager;
    this.yunPan = yunPan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedChannelPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedChannelPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent only turns the root's layout
    // attributes into params for it, and the attach happens once through addView below.
    View root = inflater.inflate(R.layout.activity_shared_channel_play, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedChannelPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from bottom_layout to yun_pan, with id updated before each one. For example, if
    // view_pager is missing, the first seven succeed, id is left as R.id.view_pager, and yun_pan
    // is never looked up.
    missingId: {
      id = R.id.bottom_layout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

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

      id = R.id.pan_view_container;
      LinearLayout panViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (panViewContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.player_view;
      // The lookup returns the type the variable asks for, so a different class under player_view
      // fails with ClassCastException at this assignment instead of taking the break.
      ChannelVideoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.port_channel_control_view;
      PortChannelControlView portChannelControlView = ViewBindings.findChildViewById(rootView, id);
      if (portChannelControlView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.yun_pan;
      PanZoomBar yunPan = ViewBindings.findChildViewById(rootView, id);
      if (yunPan == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another class fails here
      // with ClassCastException.
      return new ActivitySharedChannelPlayBinding((ConstraintLayout) rootView, bottomLayout,
          bottomNav, camTab, panViewContainer, placeholderView, playerView, portChannelControlView,
          viewPager, yunPan);
    }
    // Reached only after a break; id still holds the failed lookup, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
