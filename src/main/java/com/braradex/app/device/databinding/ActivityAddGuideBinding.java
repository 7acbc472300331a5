/*
 * Binds the add-guide layout's views to typed fields. bind requires seven children: two text
 * buttons, an image, a checkbox, two text views and the title bar. It returns a binding holding
 * them only when all are found. inflate creates the tree, adds it to the parent only on request,
 * and passes the root to bind, which casts it to ConstraintLayout. Any absent view stops the
 * lookups and raises a NullPointerException naming it.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class ActivityAddGuideBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView btnNext;

  public final AppCompatTextView btnTip;

  public final AppCompatImageView guideImgBox;

  public final CheckBox soundCheck;

  public final TextView summary;

  public final TextView title;

  public final TitleBar titleBar;

  private ActivityAddGuideBinding(ConstraintLayout rootView,
      AppCompatTextView btnNext, AppCompatTextView btnTip,
      AppCompatImageView guideImgBox, CheckBox soundCheck,
      TextView summary, TextView title, TitleBar titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnTip = btnTip;
    this.guideImgBox = guideImgBox;
    this.soundCheck = soundCheck;
    this.summary = summary;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityAddGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAddGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here and handled by the explicit addView below, so the root passed
    // to bind is always the inflated layout itself.
    View root = inflater.inflate(R.layout.activity_add_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAddGuideBinding bind(View rootView) {
    int id;
    // Each assignment to id comes before its search. A null result breaks out with id still naming
    // the view that was missing, and the remaining lookups are skipped.
    missingId: {
      id = R.id.btn_next;
      AppCompatTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_tip;
      AppCompatTextView btnTip = ViewBindings.findChildViewById(rootView, id);
      if (btnTip == null) {
        break missingId;
      }

      id = R.id.guide_img_box;
      AppCompatImageView guideImgBox = ViewBindings.findChildViewById(rootView, id);
      if (guideImgBox == null) {
        break missingId;
      }

      id = R.id.sound_check;
      CheckBox soundCheck = ViewBindings.findChildViewById(rootView, id);
      if (soundCheck == null) {
        break missingId;
      }

      // The summary and title below use platform ids, android.R.id.summary and android.R.id.title,
      // not app ids, so the layout must declare them with those framework ids.
      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAddGuideBinding((ConstraintLayout) rootView, btnNext, btnTip, guideImgBox,
          soundCheck, summary, title, titleBar);
    }
    // Resolves whichever id failed, app or platform, to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
