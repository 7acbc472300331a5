/*
 * Inflates layout_psp_add_dialog, or binds an existing copy, and gives typed access to its ten
 * child views: cancel and confirm texts, an XEditText, an icon, two ShadowLayout containers, two
 * plain View lines, a summary and a title. bind resolves them in a fixed order and stops at the
 * first one absent, throwing with its resource name. Otherwise it builds the binding around the
 * ShadowLayout root. The fields are final, so the references are set once and shared by whoever
 * holds the binding.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.view.XEditText;
import com.lihang.ShadowLayout;

public final class LayoutPspAddDialogBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnConfirm;

  @NonNull
  public final XEditText editPsp;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShadowLayout inputContent;

  @NonNull
  public final View middleLine;

  @NonNull
  public final ShadowLayout shotContent;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View topLine;

  private LayoutPspAddDialogBinding(@NonNull ShadowLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnConfirm,
      @NonNull XEditText editPsp, @NonNull AppCompatImageView icon,
      @NonNull ShadowLayout inputContent, @NonNull View middleLine,
      @NonNull ShadowLayout shotContent, @NonNull AppCompatTextView summary,
      @NonNull AppCompatTextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.editPsp = editPsp;
    this.icon = icon;
    this.inputContent = inputContent;
    this.middleLine = middleLine;
    this.shotContent = shotContent;
    this.summary = summary;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPspAddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPspAddDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here. Adding the view
    // happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_psp_add_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPspAddDialogBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in declaration order. The first null breaks out with id still set to that
    // view's id, and the later views are not searched.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edit_psp;
      XEditText editPsp = ViewBindings.findChildViewById(rootView, id);
      if (editPsp == null) {
        break missingId;
      }

      // icon, summary and title use framework ids from android.R.id, so a missing one is reported
      // under the android package, not under this app's.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input_content;
      ShadowLayout inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.middle_line;
      // middleLine and topLine are bound as plain View, so any view type with these ids is
      // accepted.
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.shot_content;
      ShadowLayout shotContent = ViewBindings.findChildViewById(rootView, id);
      if (shotContent == null) {
        break missingId;
      }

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

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The root cast requires layout_psp_add_dialog to have a ShadowLayout at its top. The
      // children that were found are passed in the constructor's parameter order.
      return new LayoutPspAddDialogBinding((ShadowLayout) rootView, btnCancel, btnConfirm, editPsp,
          icon, inputContent, middleLine, shotContent, summary, title, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
