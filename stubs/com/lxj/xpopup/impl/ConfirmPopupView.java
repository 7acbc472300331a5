// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup, not served by any registry), written
// from the project's callers: a centred dialog with title, content, cancel and confirm TextViews,
// built in the constructor so callers can restyle them before show(). A button runs its listener,
// then dismisses the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private final TextView titleTextView;
    private final TextView contentTextView;
    private final TextView cancelTextView;
    private final TextView confirmTextView;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public ConfirmPopupView(Context context) {
        super(context);
        int pad = dp(20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, dp(8));
        titleTextView = text(box, 18, 0xFF222222);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setGravity(Gravity.CENTER);
        contentTextView = text(box, 15, 0xFF555555);
        contentTextView.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) contentTextView.getLayoutParams()).topMargin = dp(12);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(16);
        box.addView(buttons, rowParams);
        cancelTextView = text(buttons, 16, 0xFF666666);
        cancelTextView.setText(android.R.string.cancel);
        confirmTextView = text(buttons, 16, 0xFF1E88E5);
        confirmTextView.setText(android.R.string.ok);
        for (TextView button : new TextView[] {cancelTextView, confirmTextView}) {
            button.setPadding(pad, dp(10), pad, dp(10));
            button.setGravity(Gravity.CENTER);
        }
        cancelTextView.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        });
        confirmTextView.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });
        contentFrame.addView(box);
    }

    private TextView text(LinearLayout parent, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        parent.addView(view, new LinearLayout.LayoutParams(
                parent.getOrientation() == LinearLayout.VERTICAL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getPopupWidth() {
        return (int) (screenWidth() * 0.8f);
    }

    /** An empty title or content hides that view. */
    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        titleTextView.setText(title);
        titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentTextView.setText(content);
        contentTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(title)) {
            ((LinearLayout.LayoutParams) contentTextView.getLayoutParams()).topMargin = 0;
        }
        return this;
    }

    /** An empty text keeps the default label. */
    public ConfirmPopupView setCancelText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) cancelTextView.setText(text);
        return this;
    }

    /** An empty text keeps the default label. */
    public ConfirmPopupView setConfirmText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) confirmTextView.setText(text);
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirm, OnCancelListener cancel) {
        confirmListener = confirm;
        cancelListener = cancel;
        return this;
    }

    public ConfirmPopupView hideCancelBtn(boolean hide) {
        cancelTextView.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public TextView getCancelTextView() {
        return cancelTextView;
    }

    public TextView getConfirmTextView() {
        return confirmTextView;
    }
}
