// Stand-in for the swipe-menu row (com.aitsuki.swipe, not served by any registry), written from
// the project's callers: a FrameLayout whose last child is the content and whose other children
// are menus lying behind it at their layout_gravity (start = left menu, otherwise right menu).
// Dragging the content sideways reveals a menu; on release it opens or closes, whichever is
// nearer. swipeFlags says which menus may open (LEFT | RIGHT); listeners hear the state changes.
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** swipeFlags bit: the left menu may be opened (content dragged right). */
    public static final int LEFT = 1;
    /** swipeFlags bit: the right menu may be opened (content dragged left). */
    public static final int RIGHT = 2;

    public static final int STATE_CLOSED = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_OPENED = 3;

    public interface Listener {
        default void onSwipeStateChanged(View menuView, int newState) {
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final int touchSlop;
    private int swipeFlags = LEFT | RIGHT;
    private int state = STATE_CLOSED;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public int getSwipeFlags() {
        return swipeFlags;
    }

    public void setSwipeFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The left menu when {@code left}, else the right one; null if there is none. */
    private View menu(boolean left) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if ((gravity == Gravity.LEFT) == left) return child;
        }
        return null;
    }

    private float offset() {
        View content = content();
        return content == null ? 0f : content.getTranslationX();
    }

    private float clamp(float offset) {
        View left = (swipeFlags & LEFT) != 0 ? menu(true) : null;
        View right = (swipeFlags & RIGHT) != 0 ? menu(false) : null;
        float max = left == null ? 0f : left.getWidth();
        float min = right == null ? 0f : -right.getWidth();
        return Math.max(min, Math.min(max, offset));
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        View menuView = menu(offset() > 0);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSwipeStateChanged(menuView, newState);
        }
    }

    /** Slides the content back over the menus. */
    public void closeMenu() {
        if (state == STATE_CLOSED && offset() == 0f) return;
        settleTo(0f);
    }

    private void settleTo(float target) {
        View content = content();
        if (content == null) return;
        setState(STATE_SETTLING);
        content.animate().translationX(target).setDuration(150)
                .withEndAction(() -> setState(target == 0f ? STATE_CLOSED : STATE_OPENED));
    }

    private void settle() {
        float offset = offset();
        View menu = menu(offset > 0);
        float target = menu != null && Math.abs(offset) > menu.getWidth() / 2f
                ? Math.signum(offset) * menu.getWidth() : 0f;
        settleTo(target);
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && clamp(startOffset + dx) != startOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset();
                dragging = false;
                return startOffset != 0f; // a tap on an open row closes it
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset();
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    View content = content();
                    if (content != null) content.animate().cancel();
                    setState(STATE_DRAGGING);
                }
                if (dragging) {
                    View content = content();
                    if (content != null) content.setTranslationX(clamp(startOffset + ev.getX() - downX));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                if (startOffset != 0f) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    closeMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
