/*
 * Gives typed access to the twenty-two child views of the activity_alerm_message_detail layout.
 * Both inflate overloads build the tree and pass its root to bind. bind looks up each child by id
 * in a fixed order, then calls the private constructor with the root and every child found. If any
 * child is missing, no instance is created and an exception names the first absent id. After that
 * the object only hands out the same view references, so all state lives in the views themselves.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;
import com.braradex.core.ui.view.LoadingView;

public final class ActivityAlermMessageDetailBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot(). Its static type is ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final, set once by the constructor, and non-null because bind
   * refuses to build an instance when a lookup fails.
   */
  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatImageButton btnControlDownload;

  @NonNull
  public final AppCompatImageButton btnControlMute;

  @NonNull
  public final AppCompatImageButton btnControlScreenRecord;

  @NonNull
  public final AppCompatImageButton btnControlScreenShot;

  @NonNull
  public final FrameLayout btnDownload;

  @NonNull
  public final AppCompatTextView btnMute;

  @NonNull
  public final AppCompatImageButton btnPlay;

  @NonNull
  public final AppCompatImageButton btnScreenChange;

  @NonNull
  public final AppCompatTextView btnScreenRecord;

  @NonNull
  public final AppCompatTextView btnScreenShot;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout controlBar;

  @NonNull
  public final AppCompatTextView icDownload;

  /**
   * Declared as plain View, so the layout element with this id may be any View subclass without
   * causing a ClassCastException in bind.
   */
  @NonNull
  public final View iconRecord;

  @NonNull
  public final AppCompatTextView llError;

  @NonNull
  public final LinearLayout llRecordStatus;

  /**
   * Its declared type is LoadingView from the shared core UI package. As with every field, that
   * type must match the element in the layout, because the lookup casts to it.
   */
  @NonNull
  public final LoadingView loading;

  @NonNull
  public final AppCompatTextView recordTime;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout topControlBar;

  @NonNull
  public final FrameLayout videoContent;

  @NonNull
  public final AppCompatImageView videoImage;

  /**
   * Called only by bind, with all twenty-three arguments already checked for null. Argument order
   * must match the field order used at the call site.
   */
  private ActivityAlermMessageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatImageButton btnControlDownload,
      @NonNull AppCompatImageButton btnControlMute,
      @NonNull AppCompatImageButton btnControlScreenRecord,
      @NonNull AppCompatImageButton btnControlScreenShot, @NonNull FrameLayout btnDownload,
      @NonNull AppCompatTextView btnMute, @NonNull AppCompatImageButton btnPlay,
      @NonNull AppCompatImageButton btnScreenChange, @NonNull AppCompatTextView btnScreenRecord,
      @NonNull AppCompatTextView btnScreenShot, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout controlBar, @NonNull AppCompatTextView icDownload,
      @NonNull View iconRecord, @NonNull AppCompatTextView llError,
      @NonNull LinearLayout llRecordStatus, @NonNull LoadingView loading,
      @NonNull AppCompatTextView recordTime, @NonNull TitleBar titleBar,
      @NonNull FrameLayout topControlBar, @NonNull FrameLayout videoContent,
      @NonNull AppCompatImageView videoImage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnControlDownload = btnControlDownload;
    this.btnControlMute = btnControlMute;
    this.btnControlScreenRecord = btnControlScreenRecord;
    this.btnControlScreenShot = btnControlScreenShot;
    this.btnDownload = btnDownload;
    this.btnMute = btnMute;
    this.btnPlay = btnPlay;
    this.btnScreenChange = btnScreenChange;
    this.btnScreenRecord = btnScreenRecord;
    this.btnScreenShot = btnScreenShot;
    this.contentLayout = contentLayout;
    this.controlBar = controlBar;
    this.icDownload = icDownload;
    this.iconRecord = iconRecord;
    this.llError = llError;
    this.llRecordStatus = llRecordStatus;
    this.loading = loading;
    this.recordTime = recordTime;
    this.titleBar = titleBar;
    this.topControlBar = topControlBar;
    this.videoContent = videoContent;
    this.videoImage = videoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the stored root on every call. Callers can attach or display it while still using
    // the typed fields.
    return rootView;
  }

  @NonNull
  public static ActivityAlermMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root's XML layout_ attributes are then
    // ignored until the caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlermMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, letting the parent only supply layout params. Attaching is done
    // separately so that bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_alerm_message_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. Otherwise addView throws
      // NullPointerException and bind never runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlermMessageDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the failing id. Reaching the end of the block is the only way to return a binding.
    missingId: {
      id = R.id.btn_back;
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_control_download;
      // findChildViewById is generic, so its result is cast to AppCompatImageButton on assignment.
      // If the layout gives this id to another widget type, this line throws ClassCastException
      // instead of reaching the null check.
      AppCompatImageButton btnControlDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnControlDownload == null) {
        break missingId;
      }

      id = R.id.btn_control_mute;
      AppCompatImageButton btnControlMute = ViewBindings.findChildViewById(rootView, id);
      if (btnControlMute == null) {
        break missingId;
      }

      id = R.id.btn_control_screen_record;
      AppCompatImageButton btnControlScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnControlScreenRecord == null) {
        break missingId;
      }

      id = R.id.btn_control_screen_shot;
      AppCompatImageButton btnControlScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btnControlScreenShot == null) {
        break missingId;
      }

      id = R.id.btn_download;
      FrameLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      AppCompatTextView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_screen_change;
      AppCompatImageButton btnScreenChange = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenChange == null) {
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

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.control_bar;
      ConstraintLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.ic_download;
      AppCompatTextView icDownload = ViewBindings.findChildViewById(rootView, id);
      if (icDownload == null) {
        break missingId;
      }

      id = R.id.icon_record;
      // Because the local is typed View, this lookup cannot fail on type. It fails only when no
      // descendant carries icon_record.
      View iconRecord = ViewBindings.findChildViewById(rootView, id);
      if (iconRecord == null) {
        break missingId;
      }

      id = R.id.ll_error;
      AppCompatTextView llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_record_status;
      LinearLayout llRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordStatus == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.record_time;
      AppCompatTextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The id is written titleBar in camel case, unlike the snake_case ids around it. A rename in
      // the layout must change R.id.titleBar here as well.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_control_bar;
      FrameLayout topControlBar = ViewBindings.findChildViewById(rootView, id);
      if (topControlBar == null) {
        break missingId;
      }

      id = R.id.video_content;
      FrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
      if (videoContent == null) {
        break missingId;
      }

      id = R.id.video_image;
      AppCompatImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      // Casting rootView happens after all twenty-two lookups pass. A layout whose root is another
      // ViewGroup type fails here with ClassCastException, not with the missing-view message.
      return new ActivityAlermMessageDetailBinding((ConstraintLayout) rootView, btnBack,
          btnControlDownload, btnControlMute, btnControlScreenRecord, btnControlScreenShot,
          btnDownload, btnMute, btnPlay, btnScreenChange, btnScreenRecord, btnScreenShot,
          contentLayout, controlBar, icDownload, iconRecord, llError, llRecordStatus, loading,
          recordTime, titleBar, topControlBar, videoContent, videoImage);
    }
    // Resolves the numeric id left by the failed step into package:id/entry form. For example, a
    // missing video_image yields a name ending in id/video_image.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it passes out of inflate or bind without a throws
    // clause. Callers that might receive a mismatched layout must catch it themselves.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
