// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup, not served by any registry), written from
// the project's callers: the implementation layout is inflated into a full-width frame at the
// bottom of the screen that slides up; with enableDrag its top strip (56dp, so controls inside the
// sheet keep their own touches) can be dragged down to dismiss it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {

    private final int touchSlop;
    private final float handleHeight;
    private float downX;
    private float downY;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handleHeight = 56 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        int width = getPopupWidth();
        return new FrameLayout.LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected boolean roundAllCorners() {
        return false;
    }

    @Override
    protected void animateIn(Runnable end) {
        contentFrame.setTranslationY(contentFrame.getHeight());
        contentFrame.animate().translationY(0f).setDuration(ANIMATION_MS).withEndAction(end);
    }

    @Override
    protected void animateOut(Runnable end) {
        contentFrame.animate().translationY(contentFrame.getHeight()).setDuration(ANIMATION_MS).withEndAction(end);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!popupInfo.enableDrag) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float fromTop = downY - contentFrame.getTop();
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && fromTop >= 0 && fromTop < handleHeight) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        float dy = Math.max(0f, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentFrame.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > contentFrame.getHeight() / 3f) dismiss();
                else contentFrame.animate().translationY(0f).setDuration(ANIMATION_MS);
                break;
            default:
                break;
        }
        return true;
    }
}
