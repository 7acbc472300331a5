/*
 * Wraps the connect layout, which holds a circular progress bar, several text views and a title
 * bar, in an object of typed view references. inflate builds the tree and passes its root to bind.
 * bind looks up each view by id and builds the object only when all of them are present. Three of
 * the ids come from the platform's android.R rather than the app's own resources, so the layout
 * must declare them with the android: prefix.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Immutable: every field is final and assigned once, in the private constructor.
 */
public final class ActivityConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView connectTip;

  /**
   * Declared as CircularProgressBar, so the view with the framework progress id must be of that
   * type, or bind fails with a ClassCastException.
   */
  @NonNull
  public final CircularProgressBar progress;

  @NonNull
  public final AppCompatTextView progressValue;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ActivityConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView connectTip, @NonNull CircularProgressBar progress,
      @NonNull AppCompatTextView progressValue, @NonNull AppCompatTextView summary,
      @NonNull AppCompatTextView title, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.connectTip = connectTip;
    this.progress = progress;
    this.progressValue = progressValue;
    this.summary = summary;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root comes back for bind. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.connect_tip;
      AppCompatTextView connectTip = ViewBindings.findChildViewById(rootView, id);
      if (connectTip == null) {
        break missingId;
      }

      // A framework id, not R.id. If this view is missing, getResourceName yields
      // "android:id/progress", so the error names the android package.
      id = android.R.id.progress;
      CircularProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_value;
      AppCompatTextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      // Also a framework id; a missing summary view produces the message "Missing required view
      // with ID: android:id/summary".
      id = android.R.id.summary;
      AppCompatTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Back to an app id. If this view is missing, the name in the message carries the app's
      // package rather than android.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The cast runs only after all
      // six lookups have passed.
      return new ActivityConnectBinding((ConstraintLayout) rootView, connectTip, progress,
          progressValue, summary, title, titleBar);
    }
    // The id checked first among those missing is the one reported. For example, with both
    // connect_tip and title absent, the message names only connect_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
