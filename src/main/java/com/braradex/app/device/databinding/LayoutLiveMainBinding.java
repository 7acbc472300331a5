/*
 * Gives typed access to layout_live_main, whose root is a LinearLayout: 30 child views, plus one
 * nested binding for an included sub-layout. inflate builds the view tree and delegates to bind.
 * bind resolves each id in a fixed order, wraps the included layout's root in its own binding on
 * the way, and only then calls the private constructor, so a returned instance has every field
 * filled. The object keeps no state beyond these final references, set once in the constructor.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.braradex.app.device.R;

public final class LayoutLiveMainBinding implements ViewBinding {
  /**
   * This must be the LinearLayout root of the layout. bind casts to this type only after every
   * child has been found, so a different root class throws ClassCastException even when all ids
   * resolve.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnCardPlay;

  @NonNull
  public final FrameLayout btnCloudPlay;

  @NonNull
  public final AppCompatImageView btnDownloadPhoto;

  @NonNull
  public final AppCompatImageView btnDownloadVideo;

  @NonNull
  public final AppCompatImageView btnFullScreen;

  @NonNull
  public final LinearLayout btnGroup;

  @NonNull
  public final AppCompatTextView btnHd;

  @NonNull
  public final FrameLayout btnLivePlay;

  @NonNull
  public final AppCompatImageView btnSound;

  @NonNull
  public final AppCompatImageButton btnStopRecord;

  /**
   * Typed as plain View, so an element of any class carrying this id satisfies the lookup;
   * floatView is typed the same way.
   */
  @NonNull
  public final View controlLine;

  @NonNull
  public final AppCompatTextView errBtnRetry;

  @NonNull
  public final AppCompatTextView errBtnSolve;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final View floatView;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final AppCompatImageView imgShot;

  @NonNull
  public final ConstraintLayout liveControl;

  /**
   * This holds a binding, not a view. bind finds the included layout's root by R.id.live_network
   * and passes it to LayoutLiveNetworkInfoBinding.bind. The include's id in this layout must stay
   * live_network for both steps to work.
   */
  @NonNull
  public final LayoutLiveNetworkInfoBinding liveNetwork;

  @NonNull
  public final ConstraintLayout llError;

  @NonNull
  public final AppCompatImageView loading;

  @NonNull
  public final LinearLayout loadingContent;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final LinearLayout portControl;

  @NonNull
  public final LinearLayout recordContent;

  @NonNull
  public final AppCompatTextView subTitle;

  /**
   * This view's id entry is titleBar, not the underscore style of the other ids, so any rename in
   * the layout must keep R.id.titleBar in step.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvRecordTime;

  @NonNull
  public final AppCompatButton uploadLog;

  @NonNull
  public final FrameLayout videoContent;

  /**
   * The constructor takes the nested binding rather than the raw included view. Callers therefore
   * reach the sub-layout's children through the fields of liveNetwork.
   */
  private LayoutLiveMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnCardPlay, @NonNull FrameLayout btnCloudPlay,
      @NonNull AppCompatImageView btnDownloadPhoto, @NonNull AppCompatImageView btnDownloadVideo,
      @NonNull AppCompatImageView btnFullScreen, @NonNull LinearLayout btnGroup,
      @NonNull AppCompatTextView btnHd, @NonNull FrameLayout btnLivePlay,
      @NonNull AppCompatImageView btnSound, @NonNull AppCompatImageButton btnStopRecord,
      @NonNull View controlLine, @NonNull AppCompatTextView errBtnRetry,
      @NonNull AppCompatTextView errBtnSolve, @NonNull AppCompatTextView errorText,
      @NonNull View floatView, @NonNull FrameLayout fragmentContent,
      @NonNull AppCompatImageView imgShot, @NonNull ConstraintLayout liveControl,
      @NonNull LayoutLiveNetworkInfoBinding liveNetwork, @NonNull ConstraintLayout llError,
      @NonNull AppCompatImageView loading, @NonNull LinearLayout loadingContent,
      @NonNull ImageView mask, @NonNull LinearLayout portControl,
      @NonNull LinearLayout recordContent, @NonNull AppCompatTextView subTitle,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvRecordTime, @NonNull AppCompatButton uploadLog,
      @NonNull FrameLayout videoContent) {
    this.rootView = rootView;
    this.btnCardPlay = btnCardPlay;
    this.btnCloudPlay = btnCloudPlay;
    this.btnDownloadPhoto = btnDownloadPhoto;
    this.btnDownloadVideo = btnDownloadVideo;
    this.btnFullScreen = btnFullScreen;
    this.btnGroup = btnGroup;
    this.btnHd = btnHd;
    this.btnLivePlay = btnLivePlay;
    this.btnSound = btnSound;
    this.btnStopRecord = btnStopRecord;
    this.controlLine = controlLine;
    this.errBtnRetry = errBtnRetry;
    this.errBtnSolve = errBtnSolve;
    this.errorText = errorText;
    this.floatView = floatView;
    this.fragmentContent = fragmentContent;
    this.imgShot = imgShot;
    this.liveControl = liveControl;
    this.liveNetwork = liveNetwork;
    this.llError = llError;
    this.loading = loading;
    this.loadingContent = loadingContent;
    this.mask = mask;
    this.portControl = portControl;
    this.recordContent = recordContent;
    this.subTitle = subTitle;
    this.titleBar = titleBar;
    this.tvError = tvError;
    this.tvRecordTime = tvRecordTime;
    this.uploadLog = uploadLog;
    this.videoContent = videoContent;
  }

  /**
   * The covariant return type gives callers the LinearLayout directly, with no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attaching it would return parent instead
    // of the layout root. Any attaching happens below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.layout_live_main, parent, false);
    if (attachToParent) {
      // A parent is needed whenever attachToParent is true; with a null parent, addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child's findViewById is recursive, so nested views such as those inside live_control are
   * still found, but rootView itself is never matched. Each found view is cast to the declared
   * local type on assignment, so an id placed on an element of another class throws
   * ClassCastException instead of reaching the missing-view path.
   */
  @NonNull
  public static LayoutLiveMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any null check leaves id set to the id just looked up. For example, a layout
    // without err_btn_solve leaves id equal to R.id.err_btn_solve after twelve earlier lookups
    // succeed, and no later id is tried.
    missingId: {
      id = R.id.btn_card_play;
      FrameLayout btnCardPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnCardPlay == null) {
        break missingId;
      }

      id = R.id.btn_cloud_play;
      FrameLayout btnCloudPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudPlay == null) {
        break missingId;
      }

      id = R.id.btn_download_photo;
      AppCompatImageView btnDownloadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadPhoto == null) {
        break missingId;
      }

      id = R.id.btn_download_video;
      AppCompatImageView btnDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadVideo == null) {
        break missingId;
      }

      id = R.id.btn_full_screen;
      AppCompatImageView btnFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreen == null) {
        break missingId;
      }

      id = R.id.btn_group;
      LinearLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_hd;
      AppCompatTextView btnHd = ViewBindings.findChildViewById(rootView, id);
      if (btnHd == null) {
        break missingId;
      }

      id = R.id.btn_live_play;
      FrameLayout btnLivePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnLivePlay == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      AppCompatImageView btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btn_stop_record;
      AppCompatImageButton btnStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecord == null) {
        break missingId;
      }

      id = R.id.control_line;
      View controlLine = ViewBindings.findChildViewById(rootView, id);
      if (controlLine == null) {
        break missingId;
      }

      id = R.id.err_btn_retry;
      AppCompatTextView errBtnRetry = ViewBindings.findChildViewById(rootView, id);
      if (errBtnRetry == null) {
        break missingId;
      }

      id = R.id.err_btn_solve;
      AppCompatTextView errBtnSolve = ViewBindings.findChildViewById(rootView, id);
      if (errBtnSolve == null) {
        break missingId;
      }

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.float_view;
      View floatView = ViewBindings.findChildViewById(rootView, id);
      if (floatView == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.img_shot;
      AppCompatImageView imgShot = ViewBindings.findChildViewById(rootView, id);
      if (imgShot == null) {
        break missingId;
      }

      id = R.id.live_control;
      ConstraintLayout liveControl = ViewBindings.findChildViewById(rootView, id);
      if (liveControl == null) {
        break missingId;
      }

      id = R.id.live_network;
      // This is looked up as a plain View because only the nested binding needs the concrete types
      // inside it.
      View liveNetwork = ViewBindings.findChildViewById(rootView, id);
      if (liveNetwork == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and leaves this method as is,
      // without taking the missingId path. The nested binding is built before the remaining twelve
      // lookups; if one of those fails, it is discarded along with the views already found.
      LayoutLiveNetworkInfoBinding binding_liveNetwork = LayoutLiveNetworkInfoBinding.bind(liveNetwork);

      id = R.id.ll_error;
      ConstraintLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.loading;
      AppCompatImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_content;
      LinearLayout loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.port_control;
      LinearLayout portControl = ViewBindings.findChildViewById(rootView, id);
      if (portControl == null) {
        break missingId;
      }

      id = R.id.record_content;
      LinearLayout recordContent = ViewBindings.findChildViewById(rootView, id);
      if (recordContent == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      AppCompatTextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.upload_log;
      AppCompatButton uploadLog = ViewBindings.findChildViewById(rootView, id);
      if (uploadLog == null) {
        break missingId;
      }

      id = R.id.video_content;
      FrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
      if (videoContent == null) {
        break missingId;
      }

      // This line is reached only after all 30 view lookups and the nested bind succeed.
      // binding_liveNetwork fills the liveNetwork field in place of the raw included view.
      return new LayoutLiveMainBinding((LinearLayout) rootView, btnCardPlay, btnCloudPlay,
          btnDownloadPhoto, btnDownloadVideo, btnFullScreen, btnGroup, btnHd, btnLivePlay,
          btnSound, btnStopRecord, controlLine, errBtnRetry, errBtnSolve, errorText, floatView,
          fragmentContent, imgShot, liveControl, binding_liveNetwork, llError, loading,
          loadingContent, mask, portControl, recordContent, subTitle, titleBar, tvError,
          tvRecordTime, uploadLog, videoContent);
    }
    // This runs only after a break, when id holds the first id in lookup order whose search
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing required view surfaces as a NullPointerException. The message ends with the
    // resolved resource name, so it points at the exact layout element to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
