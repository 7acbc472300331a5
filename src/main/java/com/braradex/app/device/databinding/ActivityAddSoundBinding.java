/*
 * Binds the add-sound layout's views to typed fields. bind requires a save button, a shadow
 * container, a TabLayout, the title bar and a ViewPager2. It returns a binding only if every one
 * is present under the root. inflate creates the tree, optionally adds it to a parent, and
 * delegates to bind. A missing view raises a NullPointerException naming it, and a root that is
 * not a ConstraintLayout fails the cast.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.lihang.ShadowLayout;

public final class ActivityAddSoundBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView btnSave;

  public final ShadowLayout slSoundContainer;

  public final TabLayout tabLayout;

  public final TitleBar titleBar;

  public final ViewPager2 viewPager;

  private ActivityAddSoundBinding(ConstraintLayout rootView,
      AppCompatTextView btnSave, ShadowLayout slSoundContainer,
      TabLayout tabLayout, TitleBar titleBar, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.slSoundContainer = slSoundContainer;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAddSoundBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAddSoundBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. The root is added to the parent below only when attachToParent
    // is true, and a null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_add_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddSoundBinding bind(View rootView) {
    int id;
    // Lookups proceed in order and the first null breaks out. Since id is set before each search,
    // it then identifies the absent view, for example R.id.tab_layout if the tabs are missing.
    missingId: {
      id = R.id.btn_save;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.sl_sound_container;
      ShadowLayout slSoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (slSoundContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAddSoundBinding((ConstraintLayout) rootView, btnSave, slSoundContainer,
          tabLayout, titleBar, viewPager);
    }
    // Looks up the resource name for the failing id so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
