/*
 * Binds the activity_cruise_track layout. Its views are a list, a track-name XEditText with its
 * title, two text-view buttons, a ShadowLayout tip and a plain View. bind resolves the views by id
 * in the order the fields are declared and throws a NullPointerException naming the first id it
 * fails to find. inflate is a thin wrapper: it inflates the layout, optionally attaches it, then
 * calls bind.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.view.XEditText;
import com.lihang.ShadowLayout;

public final class ActivityCruiseTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAddPsp;

  @NonNull
  public final AppCompatTextView btnGoSetup;

  @NonNull
  public final ShadowLayout hlAddPspTip;

  @NonNull
  public final RecyclerView list;

  /**
   * Typed only as View, so bind accepts a view of any class under ll_line.
   */
  @NonNull
  public final View llLine;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The view found under track_name must be an XEditText or a subclass of it, or the lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final XEditText trackName;

  @NonNull
  public final AppCompatTextView trackNameTitle;

  private ActivityCruiseTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAddPsp, @NonNull AppCompatTextView btnGoSetup,
      @NonNull ShadowLayout hlAddPspTip, @NonNull RecyclerView list, @NonNull View llLine,
      @NonNull TitleBar titleBar, @NonNull XEditText trackName,
      @NonNull AppCompatTextView trackNameTitle) {
    this.rootView = rootView;
    this.btnAddPsp = btnAddPsp;
    this.btnGoSetup = btnGoSetup;
    this.hlAddPspTip = hlAddPspTip;
    this.list = list;
    this.llLine = llLine;
    this.titleBar = titleBar;
    this.trackName = trackName;
    this.trackNameTitle = trackNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCruiseTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root is neither given layout params by a container
    // nor added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCruiseTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Attaching afterwards through addView keeps
    // the inflated layout root as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_cruise_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent whenever attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static ActivityCruiseTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup leave by break with id still holding the id that
    // failed. All eight lookups then share one throw at the end instead of needing one each.
    missingId: {
      id = R.id.btn_add_psp;
      AppCompatTextView btnAddPsp = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPsp == null) {
        break missingId;
      }

      id = R.id.btn_go_setup;
      AppCompatTextView btnGoSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnGoSetup == null) {
        break missingId;
      }

      id = R.id.hl_add_psp_tip;
      ShadowLayout hlAddPspTip = ViewBindings.findChildViewById(rootView, id);
      if (hlAddPspTip == null) {
        break missingId;
      }

      // This is the framework list id, not an id from this module's R class.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_line;
      // No class check beyond View applies to this lookup. Lookups typed to a subclass throw
      // ClassCastException when the class does not match.
      View llLine = ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.track_name;
      XEditText trackName = ViewBindings.findChildViewById(rootView, id);
      if (trackName == null) {
        break missingId;
      }

      id = R.id.track_name_title;
      AppCompatTextView trackNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackNameTitle == null) {
        break missingId;
      }

      return new ActivityCruiseTrackBinding((ConstraintLayout) rootView, btnAddPsp, btnGoSetup,
          hlAddPspTip, list, llLine, titleBar, trackName, trackNameTitle);
    }
    // Runs only after a break. The failing id is turned into its full resource name so the message
    // says which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
