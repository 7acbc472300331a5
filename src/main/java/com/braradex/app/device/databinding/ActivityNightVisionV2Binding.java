/*
 * Bundles the root of the second night-vision layout with typed references to ten of its
 * descendant views, including two nested ConstraintLayout containers. Inflation always ends in
 * bind, which resolves each id in turn. If every view is present, bind passes them to the private
 * constructor; if not, it throws on the first missing id. The fields are final and set only once,
 * so an instance always reflects the view tree it was bound to.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class ActivityNightVisionV2Binding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same View that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView infraredFullColorMode;

  @NonNull
  public final ConstraintLayout infraredFullColorModeContainer;

  @NonNull
  public final AppCompatTextView infraredFullColorModeText;

  @NonNull
  public final ShadowLayout lampModeBox;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout smartModeContainer;

  @NonNull
  public final AppCompatImageView smartModeDay;

  @NonNull
  public final AppCompatImageView smartModeNight;

  @NonNull
  public final AppCompatImageView smartModeNightPeople;

  @NonNull
  public final TitleBar titleBar;

  private ActivityNightVisionV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView infraredFullColorMode,
      @NonNull ConstraintLayout infraredFullColorModeContainer,
      @NonNull AppCompatTextView infraredFullColorModeText, @NonNull ShadowLayout lampModeBox,
      @NonNull RecyclerView list, @NonNull ConstraintLayout smartModeContainer,
      @NonNull AppCompatImageView smartModeDay, @NonNull AppCompatImageView smartModeNight,
      @NonNull AppCompatImageView smartModeNightPeople, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.infraredFullColorMode = infraredFullColorMode;
    this.infraredFullColorModeContainer = infraredFullColorModeContainer;
    this.infraredFullColorModeText = infraredFullColorModeText;
    this.lampModeBox = lampModeBox;
    this.list = list;
    this.smartModeContainer = smartModeContainer;
    this.smartModeDay = smartModeDay;
    this.smartModeNight = smartModeNight;
    this.smartModeNightPeople = smartModeNightPeople;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflate with no parent, so no parent-derived layout params are applied
   * to the root.
   */
  @NonNull
  public static ActivityNightVisionV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNightVisionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when the parent is given; the parent only supplies
    // layout params, and attaching happens in the following branch.
    View root = inflater.inflate(R.layout.activity_night_vision_v2, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException and no
    // binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNightVisionV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the throw. id
    // still holds the last id tried, which is the absent one; for example, a missing lamp_mode_box
    // is reported even if list is also missing.
    missingId: {
      id = R.id.infrared_full_color_mode;
      // Lookups go through the descendants of rootView, and each generic result is cast to the
      // declared type, so a matching id on a view of another class fails with ClassCastException.
      AppCompatImageView infraredFullColorMode = ViewBindings.findChildViewById(rootView, id);
      if (infraredFullColorMode == null) {
        break missingId;
      }

      id = R.id.infrared_full_color_mode_container;
      // Like smartModeContainer, this is a nested ConstraintLayout separate from the root, and it
      // is looked up like any other child.
      ConstraintLayout infraredFullColorModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (infraredFullColorModeContainer == null) {
        break missingId;
      }

      id = R.id.infrared_full_color_mode_text;
      AppCompatTextView infraredFullColorModeText = ViewBindings.findChildViewById(rootView, id);
      if (infraredFullColorModeText == null) {
        break missingId;
      }

      id = R.id.lamp_mode_box;
      ShadowLayout lampModeBox = ViewBindings.findChildViewById(rootView, id);
      if (lampModeBox == null) {
        break missingId;
      }

      // Uses the framework's android.R.id.list rather than an app id, so the layout must declare
      // that exact framework id.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.smart_mode_container;
      ConstraintLayout smartModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (smartModeContainer == null) {
        break missingId;
      }

      id = R.id.smart_mode_day;
      AppCompatImageView smartModeDay = ViewBindings.findChildViewById(rootView, id);
      if (smartModeDay == null) {
        break missingId;
      }

      id = R.id.smart_mode_night;
      AppCompatImageView smartModeNight = ViewBindings.findChildViewById(rootView, id);
      if (smartModeNight == null) {
        break missingId;
      }

      id = R.id.smart_mode_night_people;
      AppCompatImageView smartModeNightPeople = ViewBindings.findChildViewById(rootView, id);
      if (smartModeNightPeople == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout applies to the root passed in, so binding a root of any other
      // type fails here even after every child was found.
      return new ActivityNightVisionV2Binding((ConstraintLayout) rootView, infraredFullColorMode,
          infraredFullColorModeContainer, infraredFullColorModeText, lampModeBox, list,
          smartModeContainer, smartModeDay, smartModeNight, smartModeNightPeople, titleBar);
    }
    // Converts the numeric id into its full resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
