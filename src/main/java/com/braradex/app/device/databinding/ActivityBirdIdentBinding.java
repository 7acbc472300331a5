/*
 * Gives typed access to the views of layout activity_bird_ident. inflate creates the view tree and
 * hands its root to bind; bind can also take an existing root. bind finds nine required views one
 * after another and throws on the first that is missing, naming it. The resulting object holds
 * only final references and no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityBirdIdentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView aiList;

  @NonNull
  public final CardView aiResult;

  @NonNull
  public final AppCompatTextView birdUploadTips;

  /**
   * Typed as ConstraintLayout, so the layout element with this id must be a ConstraintLayout or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout btnUpload;

  @NonNull
  public final AppCompatTextView identifying;

  @NonNull
  public final AppCompatImageView photoShow;

  @NonNull
  public final AppCompatTextView resultTitle;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CardView updateBox;

  /**
   * Private; only bind constructs this, after every view has been found.
   */
  private ActivityBirdIdentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView aiList, @NonNull CardView aiResult,
      @NonNull AppCompatTextView birdUploadTips, @NonNull ConstraintLayout btnUpload,
      @NonNull AppCompatTextView identifying, @NonNull AppCompatImageView photoShow,
      @NonNull AppCompatTextView resultTitle, @NonNull TitleBar titleBar,
      @NonNull CardView updateBox) {
    this.rootView = rootView;
    this.aiList = aiList;
    this.aiResult = aiResult;
    this.birdUploadTips = birdUploadTips;
    this.btnUpload = btnUpload;
    this.identifying = identifying;
    this.photoShow = photoShow;
    this.resultTitle = resultTitle;
    this.titleBar = titleBar;
    this.updateBox = updateBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent container and without attaching the result.
   */
  @NonNull
  public static ActivityBirdIdentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBirdIdentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params here; attaching, when asked, happens in the next
    // step.
    View root = inflater.inflate(R.layout.activity_bird_ident, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBirdIdentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup failed; id then holds the id of that lookup, and
    // later lookups are skipped.
    missingId: {
      id = R.id.ai_list;
      // The lookup result is cast to the declared type on assignment, so a view of another type
      // under this id throws ClassCastException rather than breaking out.
      RecyclerView aiList = ViewBindings.findChildViewById(rootView, id);
      if (aiList == null) {
        break missingId;
      }

      id = R.id.ai_result;
      CardView aiResult = ViewBindings.findChildViewById(rootView, id);
      if (aiResult == null) {
        break missingId;
      }

      id = R.id.bird_upload_tips;
      AppCompatTextView birdUploadTips = ViewBindings.findChildViewById(rootView, id);
      if (birdUploadTips == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ConstraintLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.identifying;
      AppCompatTextView identifying = ViewBindings.findChildViewById(rootView, id);
      if (identifying == null) {
        break missingId;
      }

      id = R.id.photo_show;
      AppCompatImageView photoShow = ViewBindings.findChildViewById(rootView, id);
      if (photoShow == null) {
        break missingId;
      }

      id = R.id.result_title;
      AppCompatTextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.update_box;
      CardView updateBox = ViewBindings.findChildViewById(rootView, id);
      if (updateBox == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new ActivityBirdIdentBinding((ConstraintLayout) rootView, aiList, aiResult,
          birdUploadTips, btnUpload, identifying, photoShow, resultTitle, titleBar, updateBox);
    }
    // If, for example, ai_result were absent, id would still hold R.id.ai_result and the message
    // would carry that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
