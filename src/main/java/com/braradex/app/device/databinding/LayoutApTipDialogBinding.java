/*
 * Binds an inflated dialog layout with a ShadowLayout root and a single required
 * AppCompatTextView, found by bind, which both inflate overloads call, throwing if that view is
 * absent.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class LayoutApTipDialogBinding implements ViewBinding {
  /**
   * The fully qualified name refers to the same ShadowLayout class that is imported above.
   */
  @NonNull
  private final com.lihang.ShadowLayout rootView;

  @NonNull
  public final AppCompatTextView btnIKnow;

  private LayoutApTipDialogBinding(@NonNull com.lihang.ShadowLayout rootView,
      @NonNull AppCompatTextView btnIKnow) {
    this.rootView = rootView;
    this.btnIKnow = btnIKnow;
  }

  @Override
  @NonNull
  public com.lihang.ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the dialog root; attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_ap_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApTipDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_i_know;
      AppCompatTextView btnIKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnIKnow == null) {
        break missingId;
      }

      // With only one lookup, reaching here means btn_i_know was found; the root must be a
      // ShadowLayout or the cast throws.
      return new LayoutApTipDialogBinding((com.lihang.ShadowLayout) rootView, btnIKnow);
    }
    // On failure id can only be btn_i_know, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
