/*
 * Bundles the root of the notification-settings layout with typed references to fourteen
 * descendant views: six SettingBar rows, five SwitchButton toggles, two LinearLayout containers
 * and a TitleBar. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves the ids in a fixed order and constructs the instance only when every view was found;
 * otherwise it throws, naming the first missing id. Every field is final and set once by the
 * private constructor, so a binding cannot end up partly filled.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;

public final class ActivityNotificationSettingsBinding implements ViewBinding {
  /**
   * Same object bind received, narrowed to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingBar allNotifications;

  @NonNull
  public final SettingBar birdFound;

  @NonNull
  public final LinearLayout llInterval;

  @NonNull
  public final SettingBar lowBatteryReminder;

  @NonNull
  public final SettingBar motionDetected;

  @NonNull
  public final SettingBar notificationInterval;

  @NonNull
  public final LinearLayout notificationList;

  @NonNull
  public final SettingBar predatorDetected;

  @NonNull
  public final SwitchButton switchAll;

  @NonNull
  public final SwitchButton switchBirdFound;

  @NonNull
  public final SwitchButton switchLowBattery;

  @NonNull
  public final SwitchButton switchMotionDetected;

  @NonNull
  public final SwitchButton switchPredatorDetected;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, with bind as its only caller, so every argument has already been checked for null.
   */
  private ActivityNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingBar allNotifications, @NonNull SettingBar birdFound,
      @NonNull LinearLayout llInterval, @NonNull SettingBar lowBatteryReminder,
      @NonNull SettingBar motionDetected, @NonNull SettingBar notificationInterval,
      @NonNull LinearLayout notificationList, @NonNull SettingBar predatorDetected,
      @NonNull SwitchButton switchAll, @NonNull SwitchButton switchBirdFound,
      @NonNull SwitchButton switchLowBattery, @NonNull SwitchButton switchMotionDetected,
      @NonNull SwitchButton switchPredatorDetected, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.allNotifications = allNotifications;
    this.birdFound = birdFound;
    this.llInterval = llInterval;
    this.lowBatteryReminder = lowBatteryReminder;
    this.motionDetected = motionDetected;
    this.notificationInterval = notificationInterval;
    this.notificationList = notificationList;
    this.predatorDetected = predatorDetected;
    this.switchAll = switchAll;
    this.switchBirdFound = switchBirdFound;
    this.switchLowBattery = switchLowBattery;
    this.switchMotionDetected = switchMotionDetected;
    this.switchPredatorDetected = switchPredatorDetected;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller must place getRoot into a
   * container.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false; the parent only shapes layout params, and any
    // attaching happens in the branch below.
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // A break from this block carries id out to the throw below. Because id is assigned before
    // each search, it always names the lookup that failed; for example, if all_notifications and
    // bird_found exist but ll_interval is missing, only ll_interval is reported, even when later
    // views are also absent.
    missingId: {
      id = R.id.all_notifications;
      // findChildViewById looks through the descendants of rootView, and the result is cast to
      // SettingBar. A view with this id but another class therefore throws ClassCastException
      // instead of producing null.
      SettingBar allNotifications = ViewBindings.findChildViewById(rootView, id);
      if (allNotifications == null) {
        break missingId;
      }

      id = R.id.bird_found;
      SettingBar birdFound = ViewBindings.findChildViewById(rootView, id);
      if (birdFound == null) {
        break missingId;
      }

      id = R.id.ll_interval;
      LinearLayout llInterval = ViewBindings.findChildViewById(rootView, id);
      if (llInterval == null) {
        break missingId;
      }

      id = R.id.low_battery_reminder;
      SettingBar lowBatteryReminder = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryReminder == null) {
        break missingId;
      }

      id = R.id.motion_detected;
      SettingBar motionDetected = ViewBindings.findChildViewById(rootView, id);
      if (motionDetected == null) {
        break missingId;
      }

      id = R.id.notification_interval;
      SettingBar notificationInterval = ViewBindings.findChildViewById(rootView, id);
      if (notificationInterval == null) {
        break missingId;
      }

      id = R.id.notification_list;
      LinearLayout notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.predator_detected;
      SettingBar predatorDetected = ViewBindings.findChildViewById(rootView, id);
      if (predatorDetected == null) {
        break missingId;
      }

      // The SwitchButton lookups run after all six SettingBar rows and both LinearLayouts, so a
      // missing switch is reported only once everything listed earlier was found.
      id = R.id.switch_all;
      SwitchButton switchAll = ViewBindings.findChildViewById(rootView, id);
      if (switchAll == null) {
        break missingId;
      }

      id = R.id.switch_bird_found;
      SwitchButton switchBirdFound = ViewBindings.findChildViewById(rootView, id);
      if (switchBirdFound == null) {
        break missingId;
      }

      id = R.id.switch_low_battery;
      SwitchButton switchLowBattery = ViewBindings.findChildViewById(rootView, id);
      if (switchLowBattery == null) {
        break missingId;
      }

      id = R.id.switch_motion_detected;
      SwitchButton switchMotionDetected = ViewBindings.findChildViewById(rootView, id);
      if (switchMotionDetected == null) {
        break missingId;
      }

      id = R.id.switch_predator_detected;
      SwitchButton switchPredatorDetected = ViewBindings.findChildViewById(rootView, id);
      if (switchPredatorDetected == null) {
        break missingId;
      }

      // titleBar is the last lookup; if it succeeds, all fourteen views are known to exist.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child lookup succeeded.
      return new ActivityNotificationSettingsBinding((ConstraintLayout) rootView, allNotifications,
          birdFound, llInterval, lowBatteryReminder, motionDetected, notificationInterval,
          notificationList, predatorDetected, switchAll, switchBirdFound, switchLowBattery,
          switchMotionDetected, switchPredatorDetected, titleBar);
    }
    // getResourceName expands the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, thrown from bind or
    // from either inflate overload that calls it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
