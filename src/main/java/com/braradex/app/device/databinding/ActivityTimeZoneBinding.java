/*
 * Binds the time-zone layout. inflate builds R.layout.activity_time_zone, and bind finds five
 * views by id: two ShadowLayout boxes, an XEditText, a RecyclerView and the TitleBar. It stores
 * them in a new instance whose fields callers use, while getRoot is what goes on screen. A missing
 * view makes bind throw instead of returning.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.view.XEditText;
import com.lihang.ShadowLayout;

public final class ActivityTimeZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout editBox;

  @NonNull
  public final XEditText editFilter;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ShadowLayout listBox;

  @NonNull
  public final TitleBar titleBar;

  private ActivityTimeZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout editBox, @NonNull XEditText editFilter, @NonNull RecyclerView list,
      @NonNull ShadowLayout listBox, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.editBox = editBox;
    this.editFilter = editFilter;
    this.list = list;
    this.listBox = listBox;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the result is the layout's own root; addView below attaches it
    // only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_time_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeZoneBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Order: edit_box, edit_filter, list, list_box, titleBar. Example: if list_box is missing, the
    // first three succeed, id becomes R.id.list_box, the break skips the return, and the message
    // names list_box.
    missingId: {
      id = R.id.edit_box;
      ShadowLayout editBox = ViewBindings.findChildViewById(rootView, id);
      if (editBox == null) {
        break missingId;
      }

      id = R.id.edit_filter;
      XEditText editFilter = ViewBindings.findChildViewById(rootView, id);
      if (editFilter == null) {
        break missingId;
      }

      // The only lookup here that uses a framework id; the other four come from the app's R class.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_box;
      ShadowLayout listBox = ViewBindings.findChildViewById(rootView, id);
      if (listBox == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast needs the root handed to bind to be a ConstraintLayout.
      return new ActivityTimeZoneBinding((ConstraintLayout) rootView, editBox, editFilter, list,
          listBox, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
