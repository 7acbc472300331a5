/*
 * Holds typed references to a talk selection dialog whose top view is a CardView. The dialog
 * offers two text-view buttons, one for audio and one for video. inflate builds the card,
 * optionally attaches it and hands it to bind, which looks up both buttons and throws naming the
 * first one missing.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;

public final class LayoutTalkSelectDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView btnAudioTalk;

  @NonNull
  public final AppCompatTextView btnVideoTalk;

  private LayoutTalkSelectDialogBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView btnAudioTalk, @NonNull AppCompatTextView btnVideoTalk) {
    this.rootView = rootView;
    this.btnAudioTalk = btnAudioTalk;
    this.btnVideoTalk = btnVideoTalk;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTalkSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is created detached, so its layout params are not taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTalkSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the CardView itself is returned and bound, and attaching, if requested,
    // is done just below.
    View root = inflater.inflate(R.layout.layout_talk_select_dialog, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTalkSelectDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // The audio button is looked up first, so if both buttons are missing, the error names
    // btn_audio_talk.
    missingId: {
      id = R.id.btn_audio_talk;
      AppCompatTextView btnAudioTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTalk == null) {
        break missingId;
      }

      id = R.id.btn_video_talk;
      AppCompatTextView btnVideoTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoTalk == null) {
        break missingId;
      }

      // The cast requires the dialog's top view to be a CardView, or it throws ClassCastException.
      return new LayoutTalkSelectDialogBinding((CardView) rootView, btnAudioTalk, btnVideoTalk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
