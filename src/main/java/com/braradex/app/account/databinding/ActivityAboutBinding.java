/*
 * Ties the views of the activity_about layout to typed fields so callers can reach them without
 * their own lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each required child by id in a fixed order, then either builds the object through the
 * private constructor or throws an exception naming the first id it could not find. Because the
 * constructor is private, an instance only exists once every lookup has returned a non-null view
 * from the same tree that getRoot returns.
 */
package com.braradex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.account.R;
import com.braradex.core.ui.widget.SettingBar;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final AppCompatTextView appVersion;

  @NonNull
  public final AppCompatImageView iconLogo;

  @NonNull
  public final CardView iconLogoContent;

  @NonNull
  public final SettingBar itemVersionUpdate;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView userAgreement;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appName, @NonNull AppCompatTextView appVersion,
      @NonNull AppCompatImageView iconLogo, @NonNull CardView iconLogoContent,
      @NonNull SettingBar itemVersionUpdate, @NonNull AppCompatTextView privacyPolicy,
      @NonNull Space space1, @NonNull Space space2, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView userAgreement) {
    this.rootView = rootView;
    this.appName = appName;
    this.appVersion = appVersion;
    this.iconLogo = iconLogo;
    this.iconLogoContent = iconLogoContent;
    this.itemVersionUpdate = itemVersionUpdate;
    this.privacyPolicy = privacyPolicy;
    this.space1 = space1;
    this.space2 = space2;
    this.titleBar = titleBar;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout parameters from a parent and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the parent only supplies layout parameters
    // during inflation and the view is added afterwards with addView. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, and the only other way out is the
    // return at its end. Reaching the code after the block therefore means id still holds the
    // lookup that failed.
    missingId: {
      // Lookups run in this order and the first missing view is the one reported. If app_name and
      // app_version are found but icon_logo is absent, id is R.id.icon_logo when the block is
      // left, and the message names that resource.
      id = R.id.app_name;
      AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_version;
      AppCompatTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.icon_logo;
      AppCompatImageView iconLogo = ViewBindings.findChildViewById(rootView, id);
      if (iconLogo == null) {
        break missingId;
      }

      id = R.id.icon_logo_content;
      CardView iconLogoContent = ViewBindings.findChildViewById(rootView, id);
      if (iconLogoContent == null) {
        break missingId;
      }

      id = R.id.item_version_update;
      SettingBar itemVersionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemVersionUpdate == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      // This id comes from the device module's R class, not this module's, so the layout has to
      // use that shared id for the lookup to succeed.
      id = com.braradex.app.device.R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      AppCompatTextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type would raise
      // ClassCastException here rather than the missing-view error.
      return new ActivityAboutBinding((ConstraintLayout) rootView, appName, appVersion, iconLogo,
          iconLogoContent, itemVersionUpdate, privacyPolicy, space1, space2, titleBar,
          userAgreement);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
