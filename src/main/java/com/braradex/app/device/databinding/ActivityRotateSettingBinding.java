/*
 * Gives typed access to the views of the rotate-setting layout: a guideline, front and back
 * images, a SettingBar row, a SwitchButton, a text view and the TitleBar. The two inflate
 * overloads inflate the layout and pass the root to bind, and bind can also be called on any view
 * tree inflated from the same layout. bind looks up the seven children in a fixed order and
 * returns a binding only if all of them are found. Otherwise it throws and names the first one
 * that is missing.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.kyleduo.switchbutton.SwitchButton;

public final class ActivityRotateSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgFront;

  @NonNull
  public final SettingBar itemRotate;

  @NonNull
  public final SwitchButton rotateSwitch;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final TitleBar titleBar;

  private ActivityRotateSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline3, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgFront, @NonNull SettingBar itemRotate,
      @NonNull SwitchButton rotateSwitch, @NonNull AppCompatTextView text1,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.guideline3 = guideline3;
    this.imgBack = imgBack;
    this.imgFront = imgFront;
    this.itemRotate = itemRotate;
    this.rotateSwitch = rotateSwitch;
    this.text1 = text1;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRotateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRotateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params computed from parent, but it is added to parent only when
    // attachToParent is true. A true flag with a null parent has no parent to add to.
    View root = inflater.inflate(R.layout.activity_rotate_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRotateSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block skips the constructor call and goes to the throw below. At
    // that point id still holds the failed lookup, so if img_front is absent the message names
    // img_front.
    missingId: {
      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_front;
      AppCompatImageView imgFront = ViewBindings.findChildViewById(rootView, id);
      if (imgFront == null) {
        break missingId;
      }

      id = R.id.item_rotate;
      SettingBar itemRotate = ViewBindings.findChildViewById(rootView, id);
      if (itemRotate == null) {
        break missingId;
      }

      id = R.id.rotate_switch;
      SwitchButton rotateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rotateSwitch == null) {
        break missingId;
      }

      // This id comes from the platform's android.R and not from the module's R, so the layout
      // must give this text view the framework's text1 id for the lookup to succeed.
      id = android.R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All fields are final and set once here, so the binding keeps pointing at these view
      // instances for its whole life.
      return new ActivityRotateSettingBinding((ConstraintLayout) rootView, guideline3, imgBack,
          imgFront, itemRotate, rotateSwitch, text1, titleBar);
    }
    // The numeric id is resolved to its resource name for the message. Reaching this line means
    // one required view was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
