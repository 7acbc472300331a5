/*
 * Holds typed references to an update dialog whose top view is a LinearLayout. inflate creates the
 * dialog, attaches it only when asked and passes it to bind. bind looks up five text views: a
 * decline button, a description, an update-now button, and a found-version id and title. If any of
 * them is missing, it throws and names the first one not found.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Four of the five views are typed as plain TextView, so the layout may use any TextView
   * subclass for them.
   */
  @NonNull
  public final TextView notUpdating;

  @NonNull
  public final TextView updateDescription;

  /**
   * updateImmediately alone is typed AppCompatTextView, so the lookup expects that type for this
   * view.
   */
  @NonNull
  public final AppCompatTextView updateImmediately;

  @NonNull
  public final TextView versionFoundId;

  @NonNull
  public final TextView versionFoundTitle;

  private LayoutUpdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notUpdating, @NonNull TextView updateDescription,
      @NonNull AppCompatTextView updateImmediately, @NonNull TextView versionFoundId,
      @NonNull TextView versionFoundTitle) {
    this.rootView = rootView;
    this.notUpdating = notUpdating;
    this.updateDescription = updateDescription;
    this.updateImmediately = updateImmediately;
    this.versionFoundId = versionFoundId;
    this.versionFoundTitle = versionFoundTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the dialog is created detached, without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the LinearLayout itself comes back and is bound whether or not the
    // attach below runs.
    View root = inflater.inflate(R.layout.layout_update_dialog, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // Lookups follow the field order, so with several views missing, not_updating is reported
    // before the others.
    missingId: {
      id = R.id.not_updating;
      TextView notUpdating = ViewBindings.findChildViewById(rootView, id);
      if (notUpdating == null) {
        break missingId;
      }

      // updateDescription is spelled in camel case, unlike the snake-case ids around it, and the
      // layout must match that spelling.
      id = R.id.updateDescription;
      TextView updateDescription = ViewBindings.findChildViewById(rootView, id);
      if (updateDescription == null) {
        break missingId;
      }

      id = R.id.update_immediately;
      AppCompatTextView updateImmediately = ViewBindings.findChildViewById(rootView, id);
      if (updateImmediately == null) {
        break missingId;
      }

      id = R.id.version_found_id;
      TextView versionFoundId = ViewBindings.findChildViewById(rootView, id);
      if (versionFoundId == null) {
        break missingId;
      }

      id = R.id.version_found_title;
      TextView versionFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionFoundTitle == null) {
        break missingId;
      }

      // The cast requires the dialog's top view to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new LayoutUpdateDialogBinding((LinearLayout) rootView, notUpdating, updateDescription,
          updateImmediately, versionFoundId, versionFoundTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
