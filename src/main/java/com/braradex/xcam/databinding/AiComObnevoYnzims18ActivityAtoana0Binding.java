/*
 * Wraps the layout ai_com_obnevo_ynzims18_activity_atoana0 in a typed holder. Both inflate
 * overloads build the view tree and hand it to bind, which looks up the one required TextView and
 * stores it with the root LinearLayout.
 */
package com.braradex.xcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.xcam.R;

public final class AiComObnevoYnzims18ActivityAtoana0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextPdijrl;

  private AiComObnevoYnzims18ActivityAtoana0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextPdijrl) {
    this.rootView = rootView;
    this.tvTextPdijrl = tvTextPdijrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and receives no layout params from a
   * container.
   */
  @NonNull
  public static AiComObnevoYnzims18ActivityAtoana0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiComObnevoYnzims18ActivityAtoana0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent, if given, only supplies layout params. Attaching,
    // when asked for, happens by hand below.
    View root = inflater.inflate(R.layout.ai_com_obnevo_ynzims18_activity_atoana0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiComObnevoYnzims18ActivityAtoana0Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and reaches the
    // throw with the missing id.
    missingId: {
      id = R.id.tv_text_pdijrl;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
      // thrown here.
      return new AiComObnevoYnzims18ActivityAtoana0Binding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
