/*
 * Gives typed, final references to the eight child views of the activity_sdcard_state_v2 layout
 * and to its root, so callers can reach them without repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind, which can also be called directly on a tree inflated
 * elsewhere. bind resolves each child by id in a fixed order and calls the private constructor
 * only when all eight are found. A missing child stops construction with an exception that names
 * the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

public final class ActivitySdcardStateV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnNext;

  @NonNull
  public final AppCompatImageView iconSdcard;

  @NonNull
  public final ShadowLayout itemContent;

  @NonNull
  public final AppCompatTextView sdcardRecordStatus;

  @NonNull
  public final SettingBar sdcardStatus;

  @NonNull
  public final SettingBar sdcardUse;

  @NonNull
  public final AppCompatTextView textTip;

  @NonNull
  public final TitleBar titleBar;

  private ActivitySdcardStateV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnNext, @NonNull AppCompatImageView iconSdcard,
      @NonNull ShadowLayout itemContent, @NonNull AppCompatTextView sdcardRecordStatus,
      @NonNull SettingBar sdcardStatus, @NonNull SettingBar sdcardUse,
      @NonNull AppCompatTextView textTip, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.iconSdcard = iconSdcard;
    this.itemContent = itemContent;
    this.sdcardRecordStatus = sdcardRecordStatus;
    this.sdcardStatus = sdcardStatus;
    this.sdcardUse = sdcardUse;
    this.textTip = textTip;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdcardStateV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdcardStateV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent is still
    // passed so the root's layout attributes become params suited to that parent, and the attach
    // itself is done by addView below.
    View root = inflater.inflate(R.layout.activity_sdcard_state_v2, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but dereferenced here, so attachToParent true with a
      // null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdcardStateV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before testing the result, so after a break id names the
    // view that was not found. For example, if btn_next and icon_sdcard resolve but item_content
    // does not, the block is left with id equal to R.id.item_content and the later lookups never
    // run.
    missingId: {
      id = R.id.btn_next;
      AppCompatTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.icon_sdcard;
      AppCompatImageView iconSdcard = ViewBindings.findChildViewById(rootView, id);
      if (iconSdcard == null) {
        break missingId;
      }

      id = R.id.item_content;
      ShadowLayout itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.sdcard_record_status;
      AppCompatTextView sdcardRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (sdcardRecordStatus == null) {
        break missingId;
      }

      id = R.id.sdcard_status;
      SettingBar sdcardStatus = ViewBindings.findChildViewById(rootView, id);
      if (sdcardStatus == null) {
        break missingId;
      }

      id = R.id.sdcard_use;
      SettingBar sdcardUse = ViewBindings.findChildViewById(rootView, id);
      if (sdcardUse == null) {
        break missingId;
      }

      id = R.id.text_tip;
      AppCompatTextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivitySdcardStateV2Binding((ConstraintLayout) rootView, btnNext, iconSdcard,
          itemContent, sdcardRecordStatus, sdcardStatus, sdcardUse, textTip, titleBar);
    }
    // Reached only through a break. The numeric id is turned into its resource name for a readable
    // message, and only the first missing view is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
