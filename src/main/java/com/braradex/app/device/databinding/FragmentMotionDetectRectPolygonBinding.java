/*
 * Wraps an inflated motion-detection layout whose root is a NestedScrollView and exposes seventeen
 * of its descendant views as final fields. Both inflate overloads end in bind, and a caller
 * holding an already inflated root can call bind directly. bind looks up each required view in a
 * fixed order and calls the private constructor only after all of them are found. If a view is
 * absent, bind throws at the first missing one instead of returning a partial binding, so every
 * public field of an instance is non-null.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.app.device.view.DetectAreaView;
import com.kyleduo.switchbutton.SwitchButton;
import com.lihang.ShadowLayout;

/**
 * Holds view references and nothing else; all fields are final, so each reference stays the same
 * object for the life of the instance.
 */
public final class FragmentMotionDetectRectPolygonBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView btnAddArea;

  @NonNull
  public final LinearLayout btnAllArea;

  @NonNull
  public final AppCompatTextView btnResetArea;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final LinearLayout btnSelectedArea;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final AppCompatTextView detectAreaTips;

  @NonNull
  public final DetectAreaView detectAreaView;

  @NonNull
  public final FrameLayout detectAreaViewBox;

  @NonNull
  public final ShadowLayout itemAllAreaBox;

  @NonNull
  public final ShadowLayout itemPictureAreaBox;

  @NonNull
  public final ShadowLayout itemSelectedAreaBox;

  @NonNull
  public final AppCompatImageView ivShot;

  @NonNull
  public final AppCompatImageView radioAllArea;

  @NonNull
  public final AppCompatImageView radioSelectedArea;

  @NonNull
  public final SwitchButton switchPictureArea;

  @NonNull
  public final AppCompatTextView tvPictureAreaTitle;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor itself only stores them.
   */
  private FragmentMotionDetectRectPolygonBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnAddArea, @NonNull LinearLayout btnAllArea,
      @NonNull AppCompatTextView btnResetArea, @NonNull TextView btnSave,
      @NonNull LinearLayout btnSelectedArea, @NonNull LinearLayout buttonBar,
      @NonNull AppCompatTextView detectAreaTips, @NonNull DetectAreaView detectAreaView,
      @NonNull FrameLayout detectAreaViewBox, @NonNull ShadowLayout itemAllAreaBox,
      @NonNull ShadowLayout itemPictureAreaBox, @NonNull ShadowLayout itemSelectedAreaBox,
      @NonNull AppCompatImageView ivShot, @NonNull AppCompatImageView radioAllArea,
      @NonNull AppCompatImageView radioSelectedArea, @NonNull SwitchButton switchPictureArea,
      @NonNull AppCompatTextView tvPictureAreaTitle) {
    this.rootView = rootView;
    this.btnAddArea = btnAddArea;
    this.btnAllArea = btnAllArea;
    this.btnResetArea = btnResetArea;
    this.btnSave = btnSave;
    this.btnSelectedArea = btnSelectedArea;
    this.buttonBar = buttonBar;
    this.detectAreaTips = detectAreaTips;
    this.detectAreaView = detectAreaView;
    this.detectAreaViewBox = detectAreaViewBox;
    this.itemAllAreaBox = itemAllAreaBox;
    this.itemPictureAreaBox = itemPictureAreaBox;
    this.itemSelectedAreaBox = itemSelectedAreaBox;
    this.ivShot = ivShot;
    this.radioAllArea = radioAllArea;
    this.radioSelectedArea = radioSelectedArea;
    this.switchPictureArea = switchPictureArea;
    this.tvPictureAreaTitle = tvPictureAreaTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotionDetectRectPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotionDetectRectPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps the returned view as the
    // layout root; with true, LayoutInflater would return the parent instead. The parent still
    // supplies matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_motion_detect_rect_polygon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotionDetectRectPolygonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A single labeled break from any failed lookup skips the constructor call and leaves id
    // holding the view that was not found.
    missingId: {
      id = R.id.btn_add_area;
      AppCompatTextView btnAddArea = ViewBindings.findChildViewById(rootView, id);
      if (btnAddArea == null) {
        break missingId;
      }

      id = R.id.btn_all_area;
      LinearLayout btnAllArea = ViewBindings.findChildViewById(rootView, id);
      if (btnAllArea == null) {
        break missingId;
      }

      id = R.id.btn_reset_area;
      AppCompatTextView btnResetArea = ViewBindings.findChildViewById(rootView, id);
      if (btnResetArea == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_selected_area;
      LinearLayout btnSelectedArea = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectedArea == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.detect_area_tips;
      AppCompatTextView detectAreaTips = ViewBindings.findChildViewById(rootView, id);
      if (detectAreaTips == null) {
        break missingId;
      }

      id = R.id.detect_area_view;
      DetectAreaView detectAreaView = ViewBindings.findChildViewById(rootView, id);
      if (detectAreaView == null) {
        break missingId;
      }

      id = R.id.detect_area_view_box;
      FrameLayout detectAreaViewBox = ViewBindings.findChildViewById(rootView, id);
      if (detectAreaViewBox == null) {
        break missingId;
      }

      id = R.id.item_all_area_box;
      ShadowLayout itemAllAreaBox = ViewBindings.findChildViewById(rootView, id);
      if (itemAllAreaBox == null) {
        break missingId;
      }

      id = R.id.item_picture_area_box;
      ShadowLayout itemPictureAreaBox = ViewBindings.findChildViewById(rootView, id);
      if (itemPictureAreaBox == null) {
        break missingId;
      }

      id = R.id.item_selected_area_box;
      ShadowLayout itemSelectedAreaBox = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectedAreaBox == null) {
        break missingId;
      }

      id = R.id.iv_shot;
      AppCompatImageView ivShot = ViewBindings.findChildViewById(rootView, id);
      if (ivShot == null) {
        break missingId;
      }

      id = R.id.radio_all_area;
      AppCompatImageView radioAllArea = ViewBindings.findChildViewById(rootView, id);
      if (radioAllArea == null) {
        break missingId;
      }

      id = R.id.radio_selected_area;
      AppCompatImageView radioSelectedArea = ViewBindings.findChildViewById(rootView, id);
      if (radioSelectedArea == null) {
        break missingId;
      }

      id = R.id.switch_picture_area;
      SwitchButton switchPictureArea = ViewBindings.findChildViewById(rootView, id);
      if (switchPictureArea == null) {
        break missingId;
      }

      id = R.id.tv_picture_area_title;
      AppCompatTextView tvPictureAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureAreaTitle == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; if rootView is not a NestedScrollView,
      // this cast throws ClassCastException rather than the missing-view error.
      return new FragmentMotionDetectRectPolygonBinding((NestedScrollView) rootView, btnAddArea,
          btnAllArea, btnResetArea, btnSave, btnSelectedArea, buttonBar, detectAreaTips,
          detectAreaView, detectAreaViewBox, itemAllAreaBox, itemPictureAreaBox,
          itemSelectedAreaBox, ivShot, radioAllArea, radioSelectedArea, switchPictureArea,
          tvPictureAreaTitle);
    }
    // getResourceName converts the numeric id into a readable name of the form package:type/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, which is what guarantees the fields of a returned
    // binding are never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
