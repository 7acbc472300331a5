/*
 * Bundles the root of the night-vision layout with typed references to ten of its descendant
 * views. Both inflate overloads inflate the layout and then call bind. bind looks up each required
 * child by id in a fixed order, and it either builds the instance or throws an exception naming
 * the first id it could not find. Because the private constructor is reached only from bind, every
 * held reference is non-null once an instance exists.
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

public final class ActivityNightVisionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout lampModeBox;

  @NonNull
  public final RecyclerView lampModeList;

  @NonNull
  public final AppCompatTextView lampModeTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView nightVision;

  @NonNull
  public final ShadowLayout nightVisionBox;

  @NonNull
  public final AppCompatImageView smartModeDay;

  @NonNull
  public final AppCompatImageView smartModeNight;

  @NonNull
  public final AppCompatImageView smartModeNightPeople;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Called only from bind, after every lookup has returned non-null, so the fields need no further
   * null checks.
   */
  private ActivityNightVisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout lampModeBox, @NonNull RecyclerView lampModeList,
      @NonNull AppCompatTextView lampModeTitle, @NonNull RecyclerView list,
      @NonNull AppCompatTextView nightVision, @NonNull ShadowLayout nightVisionBox,
      @NonNull AppCompatImageView smartModeDay, @NonNull AppCompatImageView smartModeNight,
      @NonNull AppCompatImageView smartModeNightPeople, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.lampModeBox = lampModeBox;
    this.lampModeList = lampModeList;
    this.lampModeTitle = lampModeTitle;
    this.list = list;
    this.nightVision = nightVision;
    this.nightVisionBox = nightVisionBox;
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
   * Inflates with no parent and leaves the root detached, so the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static ActivityNightVisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNightVisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always left false here and is handled by the next step instead.
    View root = inflater.inflate(R.layout.activity_night_vision, parent, false);
    // When attachToParent is true the parent must be non-null; otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNightVisionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Each step assigns id before searching, so a break leaves id equal to the view that was not
    // found. For example, if lamp_mode_box exists but lamp_mode_list does not, the message names
    // lamp_mode_list and the later ids are never checked.
    missingId: {
      id = R.id.lamp_mode_box;
      // findChildViewById searches below rootView, not rootView itself. Its generic result is cast
      // to the declared type, so a view with this id but a different class throws
      // ClassCastException.
      ShadowLayout lampModeBox = ViewBindings.findChildViewById(rootView, id);
      if (lampModeBox == null) {
        break missingId;
      }

      id = R.id.lamp_mode_list;
      RecyclerView lampModeList = ViewBindings.findChildViewById(rootView, id);
      if (lampModeList == null) {
        break missingId;
      }

      id = R.id.lamp_mode_title;
      AppCompatTextView lampModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lampModeTitle == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must use the
      // framework list id.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.night_vision;
      AppCompatTextView nightVision = ViewBindings.findChildViewById(rootView, id);
      if (nightVision == null) {
        break missingId;
      }

      id = R.id.night_vision_box;
      ShadowLayout nightVisionBox = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionBox == null) {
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

      // Reached only after all ten lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityNightVisionBinding((ConstraintLayout) rootView, lampModeBox,
          lampModeList, lampModeTitle, list, nightVision, nightVisionBox, smartModeDay,
          smartModeNight, smartModeNightPeople, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
