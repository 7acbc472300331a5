/*
 * Binds the activity_binding_ap_search layout, which holds a RecyclerView inside a ShadowLayout
 * container, a search icon, tips and a title bar. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up seven views in a fixed order and throws a
 * NullPointerException naming the first absent id. Only when every lookup succeeds does it call
 * the private constructor.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * Every public field is final and non-null once an instance exists, so callers may use them
 * without null checks.
 */
public final class ActivityBindingApSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottomTip;

  @NonNull
  public final AppCompatImageView btnSearch;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ShadowLayout listContainer;

  @NonNull
  public final TextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ActivityBindingApSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottomTip, @NonNull AppCompatImageView btnSearch,
      @NonNull RecyclerView list, @NonNull ShadowLayout listContainer, @NonNull TextView summary,
      @NonNull AppCompatTextView title, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.bottomTip = bottomTip;
    this.btnSearch = btnSearch;
    this.list = list;
    this.listContainer = listContainer;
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
  public static ActivityBindingApSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingApSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params at this point. Attaching happens in
    // the next step, and only if requested.
    View root = inflater.inflate(R.layout.activity_binding_ap_search, parent, false);
    // With attachToParent true and a null parent, addView is called on null, so callers must pass
    // a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingApSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Labeled block that the lookups leave early. After a break, id names the missing view, and
    // execution falls through to the exception.
    missingId: {
      id = R.id.bottom_tip;
      AppCompatTextView bottomTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The list is found under the platform id android.R.id.list, not an app id, and the view
      // must be a RecyclerView for this assignment.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_container;
      // ShadowLayout comes from an outside library. The lookup only checks presence, so the view
      // must also be of this type.
      ShadowLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // title is an AppCompatTextView stored under the platform id android.R.id.title, alongside
      // summary, which also uses a platform id.
      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new ActivityBindingApSearchBinding((ConstraintLayout) rootView, bottomTip, btnSearch,
          list, listContainer, summary, title, titleBar);
    }
    // The message combines a fixed prefix with the resource name of the id that was last assigned
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
