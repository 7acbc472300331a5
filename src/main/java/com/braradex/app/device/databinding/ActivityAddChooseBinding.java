/*
 * Binds the add-choose layout's views to typed fields. inflate creates the tree, optionally
 * attaches it, and hands the root to bind. bind requires five children, including a RecyclerView
 * and a RippleView, and returns a binding only if every one is present. A missing view ends in a
 * NullPointerException naming that view. getRoot returns the ConstraintLayout the lookups ran
 * against.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.app.device.view.RippleView;

public final class ActivityAddChooseBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView bindSearchTitle;

  public final RecyclerView list;

  public final RippleView rippleView;

  public final CardView searchBox;

  public final TitleBar titleBar;

  private ActivityAddChooseBinding(ConstraintLayout rootView,
      AppCompatTextView bindSearchTitle, RecyclerView list,
      RippleView rippleView, CardView searchBox, TitleBar titleBar) {
    this.rootView = rootView;
    this.bindSearchTitle = bindSearchTitle;
    this.list = list;
    this.rippleView = rippleView;
    this.searchBox = searchBox;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAddChooseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAddChooseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only on request, so bind always works
    // on the returned root regardless of the flag.
    View root = inflater.inflate(R.layout.activity_add_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddChooseBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id keeps the
    // id that failed.
    missingId: {
      id = R.id.bind_search_title;
      AppCompatTextView bindSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindSearchTitle == null) {
        break missingId;
      }

      // This view uses the platform id android.R.id.list rather than an app id. The layout must
      // declare it with that framework id, or this lookup returns null and bind fails here.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ripple_view;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.search_box;
      CardView searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAddChooseBinding((ConstraintLayout) rootView, bindSearchTitle, list,
          rippleView, searchBox, titleBar);
    }
    // Maps the failing id, app or platform, to its resource name so the message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
