// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup, not served by any registry), written from
// the project's callers: the implementation layout is inflated into a frame centred on screen,
// getPopupWidth() wide when given, otherwise wrapping its content up to 85% of the screen width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        int width = getPopupWidth();
        contentFrame.maxWidth = width > 0 ? 0 : (int) (screenWidth() * 0.85f);
        return new FrameLayout.LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
