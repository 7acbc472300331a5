/*
 * Gives typed access to the views of the second rotate-setting layout: an image inside a CardView,
 * a RecyclerView and the TitleBar. The inflate overloads inflate the layout and pass the root to
 * bind. bind resolves each required child by id, stops at the first one it cannot find and throws,
 * and otherwise returns a binding that holds all four views and the root.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityRotateSettingV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CardView iconContent;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TitleBar titleBar;

  private ActivityRotateSettingV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull CardView iconContent,
      @NonNull RecyclerView list, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconContent = iconContent;
    this.list = list;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRotateSettingV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRotateSettingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Whether the root is added to
    // parent depends on attachToParent alone.
    View root = inflater.inflate(R.layout.activity_rotate_setting_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRotateSettingV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so if the block is left by a break, the message below names the
    // view that failed.
    missingId: {
      // The icon and list lookups use the platform's android.R ids and not the module's own ids,
      // so the layout must declare them with those framework ids.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_content;
      CardView iconContent = ViewBindings.findChildViewById(rootView, id);
      if (iconContent == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if bind is given a
      // root of another type.
      return new ActivityRotateSettingV2Binding((ConstraintLayout) rootView, icon, iconContent,
          list, titleBar);
    }
    // The missing id is resolved to its resource name, so the message names the view in readable
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
