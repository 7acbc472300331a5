/*
 * Holds typed references to the five child views of the fragment_home layout under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks each id up in order and
 * builds the binding only when all are present; otherwise it throws a NullPointerException that
 * names the first missing id.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.braradex.app.device.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout deviceTabLayout;

  @NonNull
  public final AppCompatImageView iconHome;

  /**
   * Typed as ConstraintLayout here, while the same R.id.titleBar is a TitleBar in other bindings
   * of this document; the field's type follows this layout.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatImageButton titleBtnAdd;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout deviceTabLayout, @NonNull AppCompatImageView iconHome,
      @NonNull ConstraintLayout titleBar, @NonNull AppCompatImageButton titleBtnAdd,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.deviceTabLayout = deviceTabLayout;
    this.iconHome = iconHome;
    this.titleBar = titleBar;
    this.titleBtnAdd = titleBtnAdd;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root that bind expects;
    // attaching happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.device_tab_layout;
      TabLayout deviceTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceTabLayout == null) {
        break missingId;
      }

      id = R.id.icon_home;
      AppCompatImageView iconHome = ViewBindings.findChildViewById(rootView, id);
      if (iconHome == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The typed assignment casts the result, so if this layout put another class under titleBar
      // the lookup would throw ClassCastException instead of taking the break.
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_btn_add;
      AppCompatImageButton titleBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (titleBtnAdd == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, deviceTabLayout, iconHome,
          titleBar, titleBtnAdd, viewPager);
    }
    // id still holds the failing lookup; getResourceName gives its package-qualified name, e.g.
    // one ending in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
