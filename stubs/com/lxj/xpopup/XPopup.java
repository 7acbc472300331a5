// Stand-in for XPopup's entry point (com.lxj.xpopup, not served by any registry), written from the
// project's callers: XPopup.Builder collects the options into a PopupInfo and hands a copy of it
// to each popup it creates (asCustom, asConfirm, asLoading).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import androidx.lifecycle.Lifecycle;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Popups are always views in the activity's window here; the flag is kept for callers. */
        public Builder isViewMode(boolean viewMode) {
            info.isViewMode = viewMode;
            return this;
        }

        public Builder borderRadius(float radiusPx) {
            info.borderRadius = radiusPx;
            return this;
        }

        public Builder borderRadius(int radiusPx) {
            return borderRadius((float) radiusPx);
        }

        /** The popup dismisses itself when this lifecycle is destroyed. */
        public Builder customHostLifecycle(Lifecycle lifecycle) {
            info.hostLifecycle = lifecycle;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder enableDrag(boolean enable) {
            info.enableDrag = enable;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadow) {
            info.hasShadowBg = hasShadow;
            return this;
        }

        /** False covers the whole window, status bar included. */
        public Builder hasStatusBar(boolean hasStatusBar) {
            info.hasStatusBar = hasStatusBar;
            return this;
        }

        public Builder shadowBgColor(int color) {
            info.shadowBgColor = color;
            return this;
        }

        public Builder isCenterHorizontal(boolean center) {
            info.isCenterHorizontal = center;
            return this;
        }

        /** Kept for callers; the window's soft-input mode decides how content meets the keyboard. */
        public Builder moveUpToKeyboard(boolean moveUp) {
            info.moveUpToKeyboard = moveUp;
            return this;
        }

        public Builder offsetX(int px) {
            info.offsetX = px;
            return this;
        }

        public Builder offsetY(int px) {
            info.offsetY = px;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            info.popupPosition = position;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info.copy();
            return popupView;
        }

        public BasePopupView asLoading(CharSequence message) {
            return asCustom(new LoadingPopupView(context).setTitle(message));
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirm) {
            return asConfirm(title, content, null, null, confirm, null, false);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                OnConfirmListener confirm, OnCancelListener cancel) {
            return asConfirm(title, content, null, null, confirm, cancel, false);
        }

        /** Empty cancel/confirm texts keep the default labels. */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                CharSequence cancelText, CharSequence confirmText,
                OnConfirmListener confirm, OnCancelListener cancel, boolean isHideCancel) {
            ConfirmPopupView popup = new ConfirmPopupView(context);
            popup.setTitleContent(title, content)
                    .setCancelText(cancelText)
                    .setConfirmText(confirmText)
                    .setListener(confirm, cancel)
                    .hideCancelBtn(isHideCancel);
            asCustom(popup);
            return popup;
        }
    }
}
