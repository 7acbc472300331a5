/*
 * Wraps the firmware-upgrade screen's layout. inflate builds the view tree from
 * R.layout.activity_firmware_upgrade and hands its root to bind. bind looks up fifteen child views
 * by id and stores them, with the root, in final public fields. It checks the ids in a fixed order
 * and stops at the first one it cannot find, throwing a NullPointerException that names that id's
 * resource, so a returned binding has every field non-null. The btn_layout child is not kept as a
 * view but wrapped in a LayoutButtonNextBinding.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;
import com.lihang.ShadowLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

@SuppressWarnings("all")
public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so a layout with another root type fails with ClassCastException before
   * construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than the view itself. bind wraps the btn_layout child with
   * LayoutButtonNextBinding.bind, so that layout's children are reached through this object.
   */
  @NonNull
  public final LayoutButtonNextBinding btnLayout;

  @NonNull
  public final AppCompatTextView btnRetry;

  /**
   * Found under the framework id android.R.id.progress rather than an app id, so the layout must
   * use that id for this view.
   */
  @NonNull
  public final CircularProgressBar progress;

  @NonNull
  public final AppCompatTextView progressValue;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvCurrentVersion;

  @NonNull
  public final AppCompatTextView tvNewVersion;

  @NonNull
  public final AppCompatTextView updateTitle;

  @NonNull
  public final LinearLayout updatingTipsBox;

  @NonNull
  public final ShadowLayout upgradeCard;

  @NonNull
  public final LinearLayout upgradeCardContent;

  @NonNull
  public final AppCompatTextView upgradeContent;

  @NonNull
  public final LinearLayout upgradeFailed;

  @NonNull
  public final LinearLayout upgradeSuccess;

  @NonNull
  public final ConstraintLayout upgradingBox;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private ActivityFirmwareUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutButtonNextBinding btnLayout, @NonNull AppCompatTextView btnRetry,
      @NonNull CircularProgressBar progress, @NonNull AppCompatTextView progressValue,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvCurrentVersion,
      @NonNull AppCompatTextView tvNewVersion, @NonNull AppCompatTextView updateTitle,
      @NonNull LinearLayout updatingTipsBox, @NonNull ShadowLayout upgradeCard,
      @NonNull LinearLayout upgradeCardContent, @NonNull AppCompatTextView upgradeContent,
      @NonNull LinearLayout upgradeFailed, @NonNull LinearLayout upgradeSuccess,
      @NonNull ConstraintLayout upgradingBox) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.btnRetry = btnRetry;
    this.progress = progress;
    this.progressValue = progressValue;
    this.titleBar = titleBar;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvNewVersion = tvNewVersion;
    this.updateTitle = updateTitle;
    this.updatingTipsBox = updatingTipsBox;
    this.upgradeCard = upgradeCard;
    this.upgradeCardContent = upgradeCardContent;
    this.upgradeContent = upgradeContent;
    this.upgradeFailed = upgradeFailed;
    this.upgradeSuccess = upgradeSuccess;
    this.upgradingBox = upgradingBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: with true, LayoutInflater.inflate returns the parent
    // instead of the layout root, and bind would then search the wrong view. Passing the parent
    // still lets the root take layout params from it.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    // Each step stores its id in id before searching, so after a break that variable holds exactly
    // the id that failed. Lookups run top to bottom: if both btn_retry and tv_new_version were
    // missing, the message would name btn_retry, which is checked second, and tv_new_version would
    // never be searched.
    missingId: {
      id = R.id.btn_layout;
      // findChildViewById searches the root's children and returns null when none has this id.
      // btn_layout is fetched as a plain View because only its binding is kept.
      View btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any failure inside LayoutButtonNextBinding.bind
      // surfaces ahead of the btn_retry check.
      LayoutButtonNextBinding binding_btnLayout = LayoutButtonNextBinding.bind(btnLayout);

      id = R.id.btn_retry;
      AppCompatTextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = android.R.id.progress;
      // The target type comes from the assignment, so a view under this id that is not a
      // CircularProgressBar fails with ClassCastException rather than taking the break.
      CircularProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_value;
      AppCompatTextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      AppCompatTextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      AppCompatTextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.update_title;
      AppCompatTextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.updating_tips_box;
      LinearLayout updatingTipsBox = ViewBindings.findChildViewById(rootView, id);
      if (updatingTipsBox == null) {
        break missingId;
      }

      id = R.id.upgrade_card;
      ShadowLayout upgradeCard = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCard == null) {
        break missingId;
      }

      id = R.id.upgrade_card_content;
      LinearLayout upgradeCardContent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCardContent == null) {
        break missingId;
      }

      id = R.id.upgrade_content;
      AppCompatTextView upgradeContent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeContent == null) {
        break missingId;
      }

      id = R.id.upgrade_failed;
      LinearLayout upgradeFailed = ViewBindings.findChildViewById(rootView, id);
      if (upgradeFailed == null) {
        break missingId;
      }

      id = R.id.upgrade_success;
      LinearLayout upgradeSuccess = ViewBindings.findChildViewById(rootView, id);
      if (upgradeSuccess == null) {
        break missingId;
      }

      id = R.id.upgrading_box;
      ConstraintLayout upgradingBox = ViewBindings.findChildViewById(rootView, id);
      if (upgradingBox == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast requires the root passed in to
      // be a ConstraintLayout.
      return new ActivityFirmwareUpgradeBinding((ConstraintLayout) rootView, binding_btnLayout,
          btnRetry, progress, progressValue, titleBar, tvCurrentVersion, tvNewVersion, updateTitle,
          updatingTipsBox, upgradeCard, upgradeCardContent, upgradeContent, upgradeFailed,
          upgradeSuccess, upgradingBox);
    }
    // Runs only after a break. getResourceName turns the int id into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
