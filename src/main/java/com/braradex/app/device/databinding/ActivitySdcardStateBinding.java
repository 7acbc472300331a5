/*
 * Gives typed access to the views of the SD-card state layout: an icon, a ProgressView, five text
 * views, the TitleBar and an included next-button layout. Callers use inflate, or use bind on a
 * tree already inflated from the same layout. bind looks up the nine children in the order the
 * fields are declared, wraps the include in its own LayoutButtonNextBinding, and passes everything
 * to the private constructor. A single missing view makes bind throw, and the message names that
 * view, so a binding that is returned always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.common.databinding.LayoutButtonNextBinding;
import com.skydoves.progressview.ProgressView;

public final class ActivitySdcardStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconSdcard;

  /**
   * This field is the nested binding of the included next-button layout, so its button is reached
   * through this object and not by id.
   */
  @NonNull
  public final LayoutButtonNextBinding includeLayout;

  /**
   * This field holds the progress bar from the skydoves progressview library, typed as
   * ProgressView, so its own API can be called without a cast.
   */
  @NonNull
  public final ProgressView sdProgress;

  @NonNull
  public final AppCompatTextView textExplain;

  @NonNull
  public final AppCompatTextView textSdcard;

  @NonNull
  public final AppCompatTextView textSdcardStatus;

  @NonNull
  public final AppCompatTextView textTip;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView usetv;

  private ActivitySdcardStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconSdcard, @NonNull LayoutButtonNextBinding includeLayout,
      @NonNull ProgressView sdProgress, @NonNull AppCompatTextView textExplain,
      @NonNull AppCompatTextView textSdcard, @NonNull AppCompatTextView textSdcardStatus,
      @NonNull AppCompatTextView textTip, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView usetv) {
    this.rootView = rootView;
    this.iconSdcard = iconSdcard;
    this.includeLayout = includeLayout;
    this.sdProgress = sdProgress;
    this.textExplain = textExplain;
    this.textSdcard = textSdcard;
    this.textSdcardStatus = textSdcardStatus;
    this.textTip = textTip;
    this.titleBar = titleBar;
    this.usetv = usetv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdcardStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdcardStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent serves only for layout params, and the false flag makes inflate return the root
    // view. Attaching is done separately, only when attachToParent is true, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_sdcard_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdcardStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable tracks the lookup in progress, so a break leaves it on the first failure.
    // For example, if text_tip and usetv are both absent, the exception names text_tip because it
    // is checked first.
    missingId: {
      id = R.id.icon_sdcard;
      AppCompatImageView iconSdcard = ViewBindings.findChildViewById(rootView, id);
      if (iconSdcard == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The nested bind can throw by itself if the included layout lacks its own required views.
      // It runs before sd_progress and the later views are checked.
      LayoutButtonNextBinding binding_includeLayout = LayoutButtonNextBinding.bind(includeLayout);

      id = R.id.sd_progress;
      ProgressView sdProgress = ViewBindings.findChildViewById(rootView, id);
      if (sdProgress == null) {
        break missingId;
      }

      id = R.id.text_explain;
      AppCompatTextView textExplain = ViewBindings.findChildViewById(rootView, id);
      if (textExplain == null) {
        break missingId;
      }

      id = R.id.text_sdcard;
      AppCompatTextView textSdcard = ViewBindings.findChildViewById(rootView, id);
      if (textSdcard == null) {
        break missingId;
      }

      id = R.id.text_sdcard_status;
      AppCompatTextView textSdcardStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSdcardStatus == null) {
        break missingId;
      }

      id = R.id.text_tip;
      AppCompatTextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.usetv;
      AppCompatTextView usetv = ViewBindings.findChildViewById(rootView, id);
      if (usetv == null) {
        break missingId;
      }

      // The constructor arguments follow the field order. The root is cast to ConstraintLayout,
      // which throws ClassCastException for a root of another type.
      return new ActivitySdcardStateBinding((ConstraintLayout) rootView, iconSdcard,
          binding_includeLayout, sdProgress, textExplain, textSdcard, textSdcardStatus, textTip,
          titleBar, usetv);
    }
    // The numeric id is resolved to its resource name and added to the message, which names the
    // one view that stopped the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
