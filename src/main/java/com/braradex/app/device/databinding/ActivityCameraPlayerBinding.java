/*
 * Connects the views of the camera player screen's layout to typed fields, so callers reach each
 * view directly instead of looking it up by id. The inflate methods build the view tree from the
 * layout resource and pass it to bind, or a caller can pass an existing tree straight to bind.
 * bind looks up every required view by id in a fixed order and stops at the first one it cannot
 * find, throwing an exception that names that id. Only when every lookup succeeds does it build
 * the binding, so an instance never holds a null field. The object holds only these view
 * references and keeps no other state.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.app.device.view.PlayerView;
import com.braradex.app.device.view.ZoomExpandableView;
import com.braradex.core.ui.view.BatteryProgressView;
import com.lihang.ShadowLayout;

/**
 * Instances can be built only inside bind, because the constructor is private. Every field is
 * final, so a binding keeps the same views for its whole life.
 */
public final class ActivityCameraPlayerBinding implements ViewBinding {
  /**
   * getRoot exposes this field. The cast in bind fixes its type: the layout's top view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the view that bind found under its matching id. It cannot be
   * null, because bind throws before construction if any view is missing.
   */
  @NonNull
  public final BatteryProgressView batteryProgress;

  @NonNull
  public final ShadowLayout bottomNav;

  @NonNull
  public final AppCompatImageButton btnScreenChange;

  @NonNull
  public final AppCompatTextView btnSpeed;

  @NonNull
  public final TabLayout camTab;

  @NonNull
  public final ConstraintLayout floatInfo;

  @NonNull
  public final AppCompatImageView iconOperators;

  @NonNull
  public final FrameLayout llNetworkLose;

  @NonNull
  public final ConstraintLayout operations4gSmallContainer;

  @NonNull
  public final AppCompatTextView operations4gStatus;

  @NonNull
  public final ConstraintLayout operationsCloud4gContainer;

  @NonNull
  public final ConstraintLayout operationsCloudContainer;

  @NonNull
  public final ConstraintLayout operationsCloudSmallContainer;

  @NonNull
  public final AppCompatTextView operationsCloudStatus;

  @NonNull
  public final ConstraintLayout operationsContainer;

  @NonNull
  public final AppCompatTextView operationsWifiDeviceCloudStatus;

  @NonNull
  public final PlayerView playerView;

  /**
   * Unlike the other fields, this holds a nested binding object rather than a view. Views inside
   * the port control subtree are reached through its own fields.
   */
  @NonNull
  public final LayoutCameraPortControlBinding portControl;

  @NonNull
  public final AppCompatImageView signalLevel;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvFps;

  @NonNull
  public final AppCompatTextView tvNetworkSpeed;

  @NonNull
  public final FrameLayout videoContent;

  @NonNull
  public final AppCompatImageView videoShotShow;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ZoomExpandableView zoomSelector;

  /**
   * Stores the arguments as given, with no checks of its own. bind has already rejected every null
   * before it calls this.
   */
  private ActivityCameraPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryProgressView batteryProgress, @NonNull ShadowLayout bottomNav,
      @NonNull AppCompatImageButton btnScreenChange, @NonNull AppCompatTextView btnSpeed,
      @NonNull TabLayout camTab, @NonNull ConstraintLayout floatInfo,
      @NonNull AppCompatImageView iconOperators, @NonNull FrameLayout llNetworkLose,
      @NonNull ConstraintLayout operations4gSmallContainer,
      @NonNull AppCompatTextView operations4gStatus,
      @NonNull ConstraintLayout operationsCloud4gContainer,
      @NonNull ConstraintLayout operationsCloudContainer,
      @NonNull ConstraintLayout operationsCloudSmallContainer,
      @NonNull AppCompatTextView operationsCloudStatus,
      @NonNull ConstraintLayout operationsContainer,
      @NonNull AppCompatTextView operationsWifiDeviceCloudStatus, @NonNull PlayerView playerView,
      @NonNull LayoutCameraPortControlBinding portControl, @NonNull AppCompatImageView signalLevel,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvFps,
      @NonNull AppCompatTextView tvNetworkSpeed, @NonNull FrameLayout videoContent,
      @NonNull AppCompatImageView videoShotShow, @NonNull ViewPager2 viewPager,
      @NonNull ZoomExpandableView zoomSelector) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
    this.bottomNav = bottomNav;
    this.btnScreenChange = btnScreenChange;
    this.btnSpeed = btnSpeed;
    this.camTab = camTab;
    this.floatInfo = floatInfo;
    this.iconOperators = iconOperators;
    this.llNetworkLose = llNetworkLose;
    this.operations4gSmallContainer = operations4gSmallContainer;
    this.operations4gStatus = operations4gStatus;
    this.operationsCloud4gContainer = operationsCloud4gContainer;
    this.operationsCloudContainer = operationsCloudContainer;
    this.operationsCloudSmallContainer = operationsCloudSmallContainer;
    this.operationsCloudStatus = operationsCloudStatus;
    this.operationsContainer = operationsContainer;
    this.operationsWifiDeviceCloudStatus = operationsWifiDeviceCloudStatus;
    this.playerView = playerView;
    this.portControl = portControl;
    this.signalLevel = signalLevel;
    this.titleBar = titleBar;
    this.tvFps = tvFps;
    this.tvNetworkSpeed = tvNetworkSpeed;
    this.videoContent = videoContent;
    this.videoShotShow = videoShotShow;
    this.viewPager = viewPager;
    this.zoomSelector = zoomSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCameraPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to build layout params from. The root's
    // layout_ attributes from the XML then do not become LayoutParams, and the caller must attach
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams that match it, but attachToRoot is always
    // false. With true, the inflater would return the parent instead of the layout's own root, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_camera_player, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. The root is added only after inflation, so it is attached exactly
    // once.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can throw on a layout that lacks a required view. If attachToParent was true, the root
    // has already been added to the parent when that happens.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, and a missing view breaks out with id still holding
    // that value. The success path returns from inside the block, so code after the block runs
    // only when a view is missing.
    missingId: {
      // The order of these lookups decides which id is reported. If both bottom_nav and tv_fps
      // were absent, only bottom_nav would be named, because the search stops at the first
      // failure.
      id = R.id.battery_progress;
      // findChildViewById searches the descendants of rootView for a matching id and returns null
      // when none matches. The result is assigned to the declared type without a check, so a view
      // of the wrong class would fail here with a cast error.
      BatteryProgressView batteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgress == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      ShadowLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btn_screen_change;
      AppCompatImageButton btnScreenChange = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenChange == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      AppCompatTextView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.cam_tab;
      TabLayout camTab = ViewBindings.findChildViewById(rootView, id);
      if (camTab == null) {
        break missingId;
      }

      id = R.id.float_info;
      ConstraintLayout floatInfo = ViewBindings.findChildViewById(rootView, id);
      if (floatInfo == null) {
        break missingId;
      }

      id = R.id.icon_operators;
      AppCompatImageView iconOperators = ViewBindings.findChildViewById(rootView, id);
      if (iconOperators == null) {
        break missingId;
      }

      id = R.id.ll_network_lose;
      FrameLayout llNetworkLose = ViewBindings.findChildViewById(rootView, id);
      if (llNetworkLose == null) {
        break missingId;
      }

      id = R.id.operations_4g_small_container;
      ConstraintLayout operations4gSmallContainer = ViewBindings.findChildViewById(rootView, id);
      if (operations4gSmallContainer == null) {
        break missingId;
      }

      id = R.id.operations_4g_status;
      AppCompatTextView operations4gStatus = ViewBindings.findChildViewById(rootView, id);
      if (operations4gStatus == null) {
        break missingId;
      }

      id = R.id.operations_cloud_4g_container;
      ConstraintLayout operationsCloud4gContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloud4gContainer == null) {
        break missingId;
      }

      id = R.id.operations_cloud_container;
      ConstraintLayout operationsCloudContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloudContainer == null) {
        break missingId;
      }

      id = R.id.operations_cloud_small_container;
      ConstraintLayout operationsCloudSmallContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloudSmallContainer == null) {
        break missingId;
      }

      id = R.id.operations_cloud_status;
      AppCompatTextView operationsCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (operationsCloudStatus == null) {
        break missingId;
      }

      id = R.id.operations_container;
      ConstraintLayout operationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (operationsContainer == null) {
        break missingId;
      }

      id = R.id.operations_wifi_device_cloud_status;
      AppCompatTextView operationsWifiDeviceCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (operationsWifiDeviceCloudStatus == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.port_control;
      // This id marks the root of an included layout, so it is fetched as a plain View. It still
      // goes through the same null check as the views above.
      View portControl = ViewBindings.findChildViewById(rootView, id);
      if (portControl == null) {
        break missingId;
      }
      // The nested bind runs its own lookups on this subtree, so any failure there comes from the
      // nested binding, not from this method's missingId path.
      LayoutCameraPortControlBinding binding_portControl = LayoutCameraPortControlBinding.bind(portControl);

      id = R.id.signal_level;
      AppCompatImageView signalLevel = ViewBindings.findChildViewById(rootView, id);
      if (signalLevel == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_fps;
      AppCompatTextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tv_network_speed;
      AppCompatTextView tvNetworkSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSpeed == null) {
        break missingId;
      }

      id = R.id.video_content;
      FrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
      if (videoContent == null) {
        break missingId;
      }

      id = R.id.video_shot_show;
      AppCompatImageView videoShotShow = ViewBindings.findChildViewById(rootView, id);
      if (videoShotShow == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.zoom_selector;
      ZoomExpandableView zoomSelector = ViewBindings.findChildViewById(rootView, id);
      if (zoomSelector == null) {
        break missingId;
      }

      // Even when every lookup succeeds, this cast throws a ClassCastException if rootView is not
      // a ConstraintLayout. The arguments follow the constructor's parameter order, which differs
      // from the lookup order only in that portControl is passed as its binding.
      return new ActivityCameraPlayerBinding((ConstraintLayout) rootView, batteryProgress,
          bottomNav, btnScreenChange, btnSpeed, camTab, floatInfo, iconOperators, llNetworkLose,
          operations4gSmallContainer, operations4gStatus, operationsCloud4gContainer,
          operationsCloudContainer, operationsCloudSmallContainer, operationsCloudStatus,
          operationsContainer, operationsWifiDeviceCloudStatus, playerView, binding_portControl,
          signalLevel, titleBar, tvFps, tvNetworkSpeed, videoContent, videoShotShow, viewPager,
          zoomSelector);
    }
    // getResourceName turns the integer id into its full name in package:type/entry form. For
    // example, if bottom_nav were missing, the message would end with the package name followed by
    // :id/bottom_nav.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers either get a fully populated binding
    // or fail at once. The error names the layout entry to check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
