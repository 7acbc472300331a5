/*
 * Binds the portrait channel control layout, a ConstraintLayout with eleven required children:
 * eight AppCompatTextViews, two LinearLayouts and one AppCompatImageView. inflate creates the view
 * tree from the layout resource and passes its root to bind. bind finds each child by id in field
 * order and builds the holder only when all eleven are present. A missing child ends bind with a
 * NullPointerException that names its id, so a returned holder has no null fields.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutChannelPortConntrolViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The landscape binding uses the same btn_mute id for an AppCompatImageButton, while here it
   * must be a text view. Each layout has to use the class its own binding expects.
   */
  @NonNull
  public final AppCompatTextView btnMute;

  /**
   * btnQuality and btnSpeed are LinearLayouts here, while the landscape binding declares
   * FrameLayouts under the same ids.
   */
  @NonNull
  public final LinearLayout btnQuality;

  @NonNull
  public final AppCompatTextView btnQualityText;

  @NonNull
  public final AppCompatTextView btnScreenRecord;

  @NonNull
  public final AppCompatTextView btnScreenShot;

  /**
   * The only image view in this binding. A view of another class under btn_show_toggle throws
   * ClassCastException during bind.
   */
  @NonNull
  public final AppCompatImageView btnShowToggle;

  @NonNull
  public final LinearLayout btnSpeed;

  @NonNull
  public final AppCompatTextView btnSpeedText;

  @NonNull
  public final AppCompatTextView btnTalk;

  @NonNull
  public final AppCompatTextView btnYunPan;

  /**
   * qualityTv is separate from btnQualityText, and bind requires both.
   */
  @NonNull
  public final AppCompatTextView qualityTv;

  private LayoutChannelPortConntrolViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnMute, @NonNull LinearLayout btnQuality,
      @NonNull AppCompatTextView btnQualityText, @NonNull AppCompatTextView btnScreenRecord,
      @NonNull AppCompatTextView btnScreenShot, @NonNull AppCompatImageView btnShowToggle,
      @NonNull LinearLayout btnSpeed, @NonNull AppCompatTextView btnSpeedText,
      @NonNull AppCompatTextView btnTalk, @NonNull AppCompatTextView btnYunPan,
      @NonNull AppCompatTextView qualityTv) {
    this.rootView = rootView;
    this.btnMute = btnMute;
    this.btnQuality = btnQuality;
    this.btnQualityText = btnQualityText;
    this.btnScreenRecord = btnScreenRecord;
    this.btnScreenShot = btnScreenShot;
    this.btnShowToggle = btnShowToggle;
    this.btnSpeed = btnSpeed;
    this.btnSpeedText = btnSpeedText;
    this.btnTalk = btnTalk;
    this.btnYunPan = btnYunPan;
    this.qualityTv = qualityTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChannelPortConntrolViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate, so the caller must add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChannelPortConntrolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent.
    // The parent is used only for layout params.
    View root = inflater.inflate(R.layout.layout_channel_port_conntrol_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChannelPortConntrolViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Example: if btn_show_toggle is missing, five lookups succeed, id becomes
      // R.id.btn_show_toggle, the sixth lookup returns null, and the message names that id.
      id = R.id.btn_mute;
      AppCompatTextView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      LinearLayout btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_quality_text;
      AppCompatTextView btnQualityText = ViewBindings.findChildViewById(rootView, id);
      if (btnQualityText == null) {
        break missingId;
      }

      id = R.id.btn_screen_record;
      AppCompatTextView btnScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenRecord == null) {
        break missingId;
      }

      id = R.id.btn_screen_shot;
      AppCompatTextView btnScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenShot == null) {
        break missingId;
      }

      id = R.id.btn_show_toggle;
      AppCompatImageView btnShowToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnShowToggle == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      LinearLayout btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_speed_text;
      AppCompatTextView btnSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedText == null) {
        break missingId;
      }

      id = R.id.btn_talk;
      AppCompatTextView btnTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnTalk == null) {
        break missingId;
      }

      id = R.id.btn_yun_pan;
      AppCompatTextView btnYunPan = ViewBindings.findChildViewById(rootView, id);
      if (btnYunPan == null) {
        break missingId;
      }

      id = R.id.quality_tv;
      AppCompatTextView qualityTv = ViewBindings.findChildViewById(rootView, id);
      if (qualityTv == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new LayoutChannelPortConntrolViewBinding((ConstraintLayout) rootView, btnMute,
          btnQuality, btnQualityText, btnScreenRecord, btnScreenShot, btnShowToggle, btnSpeed,
          btnSpeedText, btnTalk, btnYunPan, qualityTv);
    }
    // If several views are missing, only the first in lookup order is reported. The others show up
    // only on later binds once it exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
