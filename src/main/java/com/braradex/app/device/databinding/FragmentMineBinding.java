/*
 * Inflates R.layout.fragment_mine and binds its root plus twenty-nine required child views to
 * final fields. Both inflate overloads end in bind, which looks up each id in the same order the
 * fields are declared. If a lookup fails, bind throws a NullPointerException naming the first
 * absent id. Otherwise bind casts the root to ConstraintLayout and hands all views to the private
 * constructor, so callers only ever see a binding with no null fields.
 */
package com.braradex.app.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braradex.app.device.R;
import com.braradex.core.ui.widget.SettingBar;
import com.lihang.ShadowLayout;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts it to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowRight;

  /**
   * One of fifteen SettingBar fields, a widget type from com.braradex.core.ui.widget; bind
   * requires each of them to be present with that type.
   */
  @NonNull
  public final SettingBar btnAppPermissions;

  @NonNull
  public final SettingBar btnGeneralSettings;

  @NonNull
  public final SettingBar btnItemAccount;

  @NonNull
  public final SettingBar btnItemAgree;

  @NonNull
  public final SettingBar btnItemDeviceCount;

  @NonNull
  public final SettingBar btnItemFeedback;

  @NonNull
  public final SettingBar btnItemLanguage;

  @NonNull
  public final SettingBar btnItemScan;

  @NonNull
  public final SettingBar btnItemSetting;

  @NonNull
  public final SettingBar btnItemVersion;

  @NonNull
  public final SettingBar btnManagerAccount;

  @NonNull
  public final SettingBar btnMyOrder;

  /**
   * One of two AppCompatImageButton fields, together with btnSettings; every other btn-prefixed
   * field is a SettingBar or an AppCompatTextView.
   */
  @NonNull
  public final AppCompatImageButton btnQrScan;

  /**
   * Although prefixed btn, this and the other two btnService fields are typed AppCompatTextView. A
   * view of another type under this id makes bind throw ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final AppCompatTextView btnService4g;

  @NonNull
  public final AppCompatTextView btnServiceAi;

  @NonNull
  public final AppCompatTextView btnServiceCloud;

  @NonNull
  public final AppCompatImageButton btnSettings;

  @NonNull
  public final SettingBar btnUploadLogs;

  @NonNull
  public final SettingBar btnUseGuide;

  /**
   * customServices and settingList are both com.lihang ShadowLayout containers, and bind requires
   * both.
   */
  @NonNull
  public final ShadowLayout customServices;

  @NonNull
  public final AppCompatTextView customServicesTitle;

  @NonNull
  public final SettingBar itemMessage;

  @NonNull
  public final ShadowLayout settingList;

  /**
   * The id name titleBar also appears in the message-list binding, but here it is bound as a
   * ConstraintLayout. Each binding resolves R.id.titleBar against its own tree, so the type
   * depends only on this layout.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatImageView userHeader;

  @NonNull
  public final ConstraintLayout userInfo;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatTextView userNick;

  /**
   * Private, so instances come only from bind. Argument order must match the call in bind exactly:
   * many consecutive parameters share a type, and swapping two SettingBar arguments would still
   * compile but wire the wrong rows.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowRight, @NonNull SettingBar btnAppPermissions,
      @NonNull SettingBar btnGeneralSettings, @NonNull SettingBar btnItemAccount,
      @NonNull SettingBar btnItemAgree, @NonNull SettingBar btnItemDeviceCount,
      @NonNull SettingBar btnItemFeedback, @NonNull SettingBar btnItemLanguage,
      @NonNull SettingBar btnItemScan, @NonNull SettingBar btnItemSetting,
      @NonNull SettingBar btnItemVersion, @NonNull SettingBar btnManagerAccount,
      @NonNull SettingBar btnMyOrder, @NonNull AppCompatImageButton btnQrScan,
      @NonNull AppCompatTextView btnService4g, @NonNull AppCompatTextView btnServiceAi,
      @NonNull AppCompatTextView btnServiceCloud, @NonNull AppCompatImageButton btnSettings,
      @NonNull SettingBar btnUploadLogs, @NonNull SettingBar btnUseGuide,
      @NonNull ShadowLayout customServices, @NonNull AppCompatTextView customServicesTitle,
      @NonNull SettingBar itemMessage, @NonNull ShadowLayout settingList,
      @NonNull ConstraintLayout titleBar, @NonNull AppCompatImageView userHeader,
      @NonNull ConstraintLayout userInfo, @NonNull AppCompatTextView userName,
      @NonNull AppCompatTextView userNick) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.btnAppPermissions = btnAppPermissions;
    this.btnGeneralSettings = btnGeneralSettings;
    this.btnItemAccount = btnItemAccount;
    this.btnItemAgree = btnItemAgree;
    this.btnItemDeviceCount = btnItemDeviceCount;
    this.btnItemFeedback = btnItemFeedback;
    this.btnItemLanguage = btnItemLanguage;
    this.btnItemScan = btnItemScan;
    this.btnItemSetting = btnItemSetting;
    this.btnItemVersion = btnItemVersion;
    this.btnManagerAccount = btnManagerAccount;
    this.btnMyOrder = btnMyOrder;
    this.btnQrScan = btnQrScan;
    this.btnService4g = btnService4g;
    this.btnServiceAi = btnServiceAi;
    this.btnServiceCloud = btnServiceCloud;
    this.btnSettings = btnSettings;
    this.btnUploadLogs = btnUploadLogs;
    this.btnUseGuide = btnUseGuide;
    this.customServices = customServices;
    this.customServicesTitle = customServicesTitle;
    this.itemMessage = itemMessage;
    this.settingList = settingList;
    this.titleBar = titleBar;
    this.userHeader = userHeader;
    this.userInfo = userInfo;
    this.userName = userName;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root the binding was built from, typed as ConstraintLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent type to build LayoutParams from, so the
    // root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent, when given, still lets the inflater build matching
    // LayoutParams, and the explicit addView below does any attaching so inflate returns the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step assigns id before its lookup, so a break leaves id on the failing entry. For
    // example, if the eight lookups from arrow_right through btn_item_language succeed and
    // btn_item_scan is absent, id equals R.id.btn_item_scan at the throw.
    missingId: {
      id = R.id.arrow_right;
      // findChildViewById searches rootView's descendants and returns null when none has the id.
      // Because lookups run in field order, only the first of several missing views is reported.
      AppCompatImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.btn_app_permissions;
      SettingBar btnAppPermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnAppPermissions == null) {
        break missingId;
      }

      id = R.id.btn_general_settings;
      SettingBar btnGeneralSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneralSettings == null) {
        break missingId;
      }

      id = R.id.btn_item_account;
      SettingBar btnItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnItemAccount == null) {
        break missingId;
      }

      id = R.id.btn_item_agree;
      SettingBar btnItemAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnItemAgree == null) {
        break missingId;
      }

      id = R.id.btn_item_device_count;
      SettingBar btnItemDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (btnItemDeviceCount == null) {
        break missingId;
      }

      id = R.id.btn_item_feedback;
      SettingBar btnItemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnItemFeedback == null) {
        break missingId;
      }

      id = R.id.btn_item_language;
      SettingBar btnItemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnItemLanguage == null) {
        break missingId;
      }

      id = R.id.btn_item_scan;
      SettingBar btnItemScan = ViewBindings.findChildViewById(rootView, id);
      if (btnItemScan == null) {
        break missingId;
      }

      id = R.id.btn_item_setting;
      SettingBar btnItemSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnItemSetting == null) {
        break missingId;
      }

      id = R.id.btn_item_version;
      SettingBar btnItemVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnItemVersion == null) {
        break missingId;
      }

      id = R.id.btn_manager_account;
      SettingBar btnManagerAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnManagerAccount == null) {
        break missingId;
      }

      id = R.id.btn_my_order;
      SettingBar btnMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnMyOrder == null) {
        break missingId;
      }

      id = R.id.btn_qr_scan;
      AppCompatImageButton btnQrScan = ViewBindings.findChildViewById(rootView, id);
      if (btnQrScan == null) {
        break missingId;
      }

      id = R.id.btn_service_4g;
      AppCompatTextView btnService4g = ViewBindings.findChildViewById(rootView, id);
      if (btnService4g == null) {
        break missingId;
      }

      id = R.id.btn_service_ai;
      AppCompatTextView btnServiceAi = ViewBindings.findChildViewById(rootView, id);
      if (btnServiceAi == null) {
        break missingId;
      }

      id = R.id.btn_service_cloud;
      AppCompatTextView btnServiceCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnServiceCloud == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      AppCompatImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_upload_logs;
      SettingBar btnUploadLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadLogs == null) {
        break missingId;
      }

      id = R.id.btn_use_guide;
      SettingBar btnUseGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnUseGuide == null) {
        break missingId;
      }

      id = R.id.custom_services;
      ShadowLayout customServices = ViewBindings.findChildViewById(rootView, id);
      if (customServices == null) {
        break missingId;
      }

      id = R.id.custom_services_title;
      AppCompatTextView customServicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (customServicesTitle == null) {
        break missingId;
      }

      id = R.id.item_message;
      SettingBar itemMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemMessage == null) {
        break missingId;
      }

      id = R.id.setting_list;
      ShadowLayout settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      // Looked up as a ConstraintLayout here, matching the field type rather than the TitleBar
      // used under the same id name in the message-list binding.
      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_header;
      AppCompatImageView userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.user_info;
      ConstraintLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_nick;
      AppCompatTextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups found a view. Passing any view other than the
      // layout's ConstraintLayout root throws ClassCastException at this cast.
      return new FragmentMineBinding((ConstraintLayout) rootView, arrowRight, btnAppPermissions,
          btnGeneralSettings, btnItemAccount, btnItemAgree, btnItemDeviceCount, btnItemFeedback,
          btnItemLanguage, btnItemScan, btnItemSetting, btnItemVersion, btnManagerAccount,
          btnMyOrder, btnQrScan, btnService4g, btnServiceAi, btnServiceCloud, btnSettings,
          btnUploadLogs, btnUseGuide, customServices, customServicesTitle, itemMessage, settingList,
          titleBar, userHeader, userInfo, userName, userNick);
    }
    // getResourceName expands the numeric id to a name of the form package:id/entry, so the
    // message names the layout id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding is constructed, so a failed bind returns nothing partially filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
