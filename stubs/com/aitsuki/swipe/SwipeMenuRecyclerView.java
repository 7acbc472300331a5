// Stand-in for the swipe-menu list (com.aitsuki.swipe, not served by any registry), written from
// the project's callers: a RecyclerView of SwipeLayout rows that closes an open row's menu when
// the list starts scrolling.
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_DRAGGING) return;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeLayout) ((SwipeLayout) getChildAt(i)).closeMenu();
        }
    }
}
