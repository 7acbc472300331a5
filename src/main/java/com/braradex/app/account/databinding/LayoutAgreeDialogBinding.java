/*
 * Wraps the agree dialog layout in typed fields. inflate builds the view tree, and bind looks up
 * seven required children under a ConstraintLayout root, then hands them to the private
 * constructor. Six of the ids come from the platform's android.R.id set and one from the app's own
 * resources. If any child is absent, bind throws a NullPointerException that names the missing id
 * instead of producing a partial binding.
 */
package com.braradex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.account.R;

public final class LayoutAgreeDialogBinding implements ViewBinding {
  /**
   * getRoot returns this. It is set from a cast in bind, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView button1;

  @NonNull
  public final AppCompatTextView button2;

  /**
   * This is typed as a plain View, so callers get only View methods on it and can change things
   * like visibility or background, but nothing text-specific.
   */
  @NonNull
  public final View hLine;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after all seven lookups returned non-null values, so every field is
   * non-null once built.
   */
  private LayoutAgreeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView button1, @NonNull AppCompatTextView button2,
      @NonNull View hLine, @NonNull AppCompatTextView message, @NonNull AppCompatTextView text1,
      @NonNull AppCompatTextView text2, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.hLine = hLine;
    this.message = message;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAgreeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAgreeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attachToRoot, so it returns the dialog root rather than
    // the parent. The explicit addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.layout_agree_dialog, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAgreeDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported.
    int id;
    // The lookups run in field order, and the first null ends the block with id still set to that
    // id. For example, if button1 is found but button2 is not, id holds android.R.id.button2 when
    // the block exits.
    missingId: {
      // This id and four of the others below are platform ids. The layout must declare them as
      // @android:id/ entries, because an app-defined id with the same name would not match.
      id = android.R.id.button1;
      AppCompatTextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      AppCompatTextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.h_line;
      // The lookup is typed as View, so h_line can be any widget type in the layout without
      // failing this step.
      View hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = android.R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = android.R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = android.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is unchecked until run time. A root of another type fails here with
      // ClassCastException.
      return new LayoutAgreeDialogBinding((ConstraintLayout) rootView, button1, button2, hLine,
          message, text1, text2, title);
    }
    // For the platform ids this resolves to a name in the android package. Control reaches this
    // line only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
