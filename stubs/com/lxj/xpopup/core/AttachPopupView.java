// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup, not served by any registry), written for
// the project's callers that show a popup at a view (XPopup.Builder.atView + offsetX/offsetY and
// isCenterHorizontal): the implementation layout is placed below that view, or above it when there
// is no room below, lined up with the view's nearer screen side or centred on it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        int width = getPopupWidth();
        return new FrameLayout.LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onContentLaidOut() {
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(self);
        int left = at[0] - self[0];
        int top = at[1] - self[1];
        int x;
        if (popupInfo.isCenterHorizontal) {
            x = left + (anchor.getWidth() - contentFrame.getWidth()) / 2;
        } else if (left + anchor.getWidth() / 2 > getWidth() / 2) {
            x = left + anchor.getWidth() - contentFrame.getWidth(); // right edges line up
        } else {
            x = left;
        }
        int y = top + anchor.getHeight();
        if (y + contentFrame.getHeight() > getHeight()) y = top - contentFrame.getHeight();
        x = Math.max(0, Math.min(x + popupInfo.offsetX, getWidth() - contentFrame.getWidth()));
        contentFrame.setX(x);
        contentFrame.setY(Math.max(0, y + popupInfo.offsetY));
    }
}
