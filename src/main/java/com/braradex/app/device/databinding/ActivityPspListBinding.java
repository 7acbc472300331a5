/*
 * Inflates a list screen layout with a RecyclerView, an empty-state LinearLayout and a TitleBar,
 * and holds each as a public final field. bind resolves the three children in order and throws a
 * NullPointerException naming the first one that is absent. Otherwise it wraps the root, which
 * must be a ConstraintLayout, in a new instance.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityPspListBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView list;

  /**
   * Required like the other views: a layout without ll_empty fails bind rather than leaving this
   * field null.
   */
  @NonNull public final LinearLayout llEmpty;

  @NonNull public final TitleBar titleBar;

  private ActivityPspListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull LinearLayout llEmpty, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.llEmpty = llEmpty;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPspListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPspListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is the inflated layout's own root, not the parent, because attachToRoot is false; that
    // is what lets bind cast it to ConstraintLayout afterwards.
    View root = inflater.inflate(R.layout.activity_psp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPspListBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityPspListBinding((ConstraintLayout) rootView, list, llEmpty, titleBar);
    }
    // getResourceName turns the integer ID into a readable name, such as the app package followed
    // by :id/ll_empty for app IDs, or android:id/list for the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
