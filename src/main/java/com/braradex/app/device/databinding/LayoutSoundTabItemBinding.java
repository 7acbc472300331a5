/*
 * Wraps a sound tab item whose whole layout is a single text view. bind uses that one view both as
 * the root and as the text2 field.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.braradex.app.device.R;

public final class LayoutSoundTabItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text2;

  private LayoutSoundTabItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView text2) {
    this.rootView = rootView;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSoundTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSoundTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sound_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSoundTabItemBinding bind(@NonNull View rootView) {
    // This check replaces the lookup chain, since no children are searched and only a null root
    // can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text view, so the cast throws ClassCastException if the layout's top
    // view is not an AppCompatTextView.
    AppCompatTextView text2 = (AppCompatTextView) rootView;

    return new LayoutSoundTabItemBinding((AppCompatTextView) rootView, text2);
  }
}
