/*
 * Holds typed references to the views of the activity_auto_tracking layout, so callers do not
 * repeat id lookups. A caller either inflates the layout with one of the inflate methods or passes
 * an already inflated root to bind. Both paths end in bind, which looks up nine child views by id
 * and fails on the first one that is absent. Only after every lookup succeeds does it run the
 * private constructor, and the root must be a ConstraintLayout because bind casts it.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Instances never change after construction: every field is final and is assigned once from views
 * that bind has already found.
 */
public final class ActivityAutoTrackingBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot from the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvTraceCard;

  @NonNull
  public final ConstraintLayout itemHuman;

  @NonNull
  public final ConstraintLayout itemMotionTrack;

  @NonNull
  public final AppCompatImageView ivTraceGif;

  @NonNull
  public final SwitchButton swItemHuman;

  @NonNull
  public final SwitchButton swMotionTrack;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvHumanTrack;

  @NonNull
  public final AppCompatTextView tvMotionTrack;

  /**
   * Private, so an instance can only come from bind, which guarantees that no argument is null.
   */
  private ActivityAutoTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvTraceCard, @NonNull ConstraintLayout itemHuman,
      @NonNull ConstraintLayout itemMotionTrack, @NonNull AppCompatImageView ivTraceGif,
      @NonNull SwitchButton swItemHuman, @NonNull SwitchButton swMotionTrack,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvHumanTrack,
      @NonNull AppCompatTextView tvMotionTrack) {
    this.rootView = rootView;
    this.cvTraceCard = cvTraceCard;
    this.itemHuman = itemHuman;
    this.itemMotionTrack = itemMotionTrack;
    this.ivTraceGif = ivTraceGif;
    this.swItemHuman = swItemHuman;
    this.swMotionTrack = swMotionTrack;
    this.titleBar = titleBar;
    this.tvHumanTrack = tvHumanTrack;
    this.tvMotionTrack = tvMotionTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent to resolve the XML root's layout params against,
   * and nothing is attached.
   */
  @NonNull
  public static ActivityAutoTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attachToParent is true, so the returned
    // view is the inflated root rather than the parent. When a parent is given, it only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.activity_auto_tracking, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoTrackingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Labeled block: a failed lookup breaks out past the return, and id keeps the id of the view
    // that was missing. The label and the String declared after the block share a name, which Java
    // allows because labels and variables live in separate namespaces.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent, the exception names the
      // first one in this sequence.
      id = R.id.cv_trace_card;
      CardView cvTraceCard = ViewBindings.findChildViewById(rootView, id);
      if (cvTraceCard == null) {
        break missingId;
      }

      id = R.id.item_human;
      ConstraintLayout itemHuman = ViewBindings.findChildViewById(rootView, id);
      if (itemHuman == null) {
        break missingId;
      }

      id = R.id.item_motion_track;
      ConstraintLayout itemMotionTrack = ViewBindings.findChildViewById(rootView, id);
      if (itemMotionTrack == null) {
        break missingId;
      }

      id = R.id.iv_trace_gif;
      AppCompatImageView ivTraceGif = ViewBindings.findChildViewById(rootView, id);
      if (ivTraceGif == null) {
        break missingId;
      }

      id = R.id.sw_item_human;
      SwitchButton swItemHuman = ViewBindings.findChildViewById(rootView, id);
      if (swItemHuman == null) {
        break missingId;
      }

      id = R.id.sw_motion_track;
      SwitchButton swMotionTrack = ViewBindings.findChildViewById(rootView, id);
      if (swMotionTrack == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_human_track;
      AppCompatTextView tvHumanTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvHumanTrack == null) {
        break missingId;
      }

      id = R.id.tv_motion_track;
      AppCompatTextView tvMotionTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvMotionTrack == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityAutoTrackingBinding((ConstraintLayout) rootView, cvTraceCard, itemHuman,
          itemMotionTrack, ivTraceGif, swItemHuman, swMotionTrack, titleBar, tvHumanTrack,
          tvMotionTrack);
    }
    // For example, if cv_trace_card is found but item_human is not, id still holds R.id.item_human
    // here. The message then ends with its full resource name in the package:id/item_human form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
