// Stand-in for XPopup's loading popup (com.lxj.xpopup, not served by any registry), written from
// the project's caller (XPopup.Builder.asLoading): a centred spinner with an optional message.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    private final TextView messageView;

    public LoadingPopupView(Context context) {
        super(context);
        int pad = Math.round(20 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(0, pad / 2, 0, 0);
        box.addView(messageView);
        contentFrame.addView(box);
        setTitle(null);
    }

    /** An empty message shows the spinner alone. */
    public LoadingPopupView setTitle(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
