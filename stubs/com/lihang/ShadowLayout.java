// Stand-in for the ShadowLayout widget (com.lihang, not served by any registry), written from the
// project's callers, which use it only as a container view: a FrameLayout that casts the platform's
// elevation shadow (4dp unless the layout sets android:elevation).
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getElevation() == 0f) setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
