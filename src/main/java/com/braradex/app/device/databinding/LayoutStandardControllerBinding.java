/*
 * Holds typed references to a player controller overlay whose top view is a FrameLayout. inflate
 * creates the layout, attaches it only when asked and passes it to bind. bind looks up eleven
 * child views in a fixed order: an error button, a play button, error icon and text, a record
 * indicator, an error container, a record status container, a loading image and its container, a
 * record time text and a TitleBar from the hjq library. If any of them is missing, it throws and
 * names the first one not found.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class LayoutStandardControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnError;

  @NonNull
  public final AppCompatImageButton btnPlay;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorText;

  /**
   * iconRecord is held as a plain View, so it can be any view type in the layout, but callers only
   * get View methods on it without a cast.
   */
  @NonNull
  public final View iconRecord;

  /**
   * llError groups the error views, and llRecordStatus groups the recording views, as separate
   * LinearLayouts, so a caller can show or hide each group as a whole.
   */
  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llRecordStatus;

  @NonNull
  public final AppCompatImageView loading;

  /**
   * loadingContent is the container around the loading image, kept apart from it so the image and
   * its surroundings can be handled separately.
   */
  @NonNull
  public final LinearLayout loadingContent;

  @NonNull
  public final AppCompatTextView recordTime;

  @NonNull
  public final TitleBar titleBar;

  private LayoutStandardControllerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnError, @NonNull AppCompatImageButton btnPlay,
      @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView errorText,
      @NonNull View iconRecord, @NonNull LinearLayout llError,
      @NonNull LinearLayout llRecordStatus, @NonNull AppCompatImageView loading,
      @NonNull LinearLayout loadingContent, @NonNull AppCompatTextView recordTime,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnError = btnError;
    this.btnPlay = btnPlay;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
    this.iconRecord = iconRecord;
    this.llError = llError;
    this.llRecordStatus = llRecordStatus;
    this.loading = loading;
    this.loadingContent = loadingContent;
    this.recordTime = recordTime;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStandardControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the controller is created detached, and its layout params are not taken from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStandardControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the FrameLayout itself rather than the
    // parent; the optional attach below keeps that return value.
    View root = inflater.inflate(R.layout.layout_standard_controller, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStandardControllerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // The lookups run in the order of the fields, so when several views are missing, the error
    // names btn_error before btn_play, and so on down to titleBar.
    missingId: {
      id = R.id.btn_error;
      AppCompatTextView btnError = ViewBindings.findChildViewById(rootView, id);
      if (btnError == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.error_icon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.icon_record;
      // Because the target type is View, this lookup accepts any view with that id, so only a
      // missing id fails it, never a type mismatch.
      View iconRecord = ViewBindings.findChildViewById(rootView, id);
      if (iconRecord == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_record_status;
      LinearLayout llRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordStatus == null) {
        break missingId;
      }

      id = R.id.loading;
      AppCompatImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_content;
      LinearLayout loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }

      id = R.id.record_time;
      AppCompatTextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      // The titleBar id is written in camel case, unlike the other ids here, so the layout must
      // use exactly that spelling.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the top view to be a FrameLayout; a different root type throws
      // ClassCastException even when every child was found.
      return new LayoutStandardControllerBinding((FrameLayout) rootView, btnError, btnPlay,
          errorIcon, errorText, iconRecord, llError, llRecordStatus, loading, loadingContent,
          recordTime, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
