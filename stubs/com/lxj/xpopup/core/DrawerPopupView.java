// Stand-in for XPopup's DrawerPopupView (com.lxj.xpopup, not served by any registry), written from
// the project's callers: the implementation layout is inflated into a full-height frame at the
// left edge, or the right edge with PopupPosition.Right, sliding in from that side.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.lxj.xpopup.enums.PopupPosition;

public class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
    }

    private boolean fromRight() {
        return popupInfo.popupPosition == PopupPosition.Right;
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        int width = getPopupWidth();
        return new FrameLayout.LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, fromRight() ? Gravity.END : Gravity.START);
    }

    private float offScreen() {
        return fromRight() ? contentFrame.getWidth() : -contentFrame.getWidth();
    }

    @Override
    protected void animateIn(Runnable end) {
        contentFrame.setTranslationX(offScreen());
        contentFrame.animate().translationX(0f).setDuration(ANIMATION_MS).withEndAction(end);
    }

    @Override
    protected void animateOut(Runnable end) {
        contentFrame.animate().translationX(offScreen()).setDuration(ANIMATION_MS).withEndAction(end);
    }
}
