// Stand-in for the TitleBar widget (com.hjq.bar, not served by any registry), written from the
// project's callers: a bar with a left (back) view, a centred title and a right view, whose clicks
// go to an OnTitleBarListener. In layout XML, android:title sets the title and android:text the
// right view's text.
package com.hjq.bar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        leftView = newText(Gravity.START | Gravity.CENTER_VERTICAL, 15);
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                androidx.appcompat.R.drawable.abc_ic_ab_back_material, 0, 0, 0);
        leftView.setCompoundDrawablePadding(dp(4));
        titleView = newText(Gravity.CENTER, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        rightView = newText(Gravity.END | Gravity.CENTER_VERTICAL, 15);
        leftView.setPadding(pad, 0, pad, 0);
        rightView.setPadding(pad, 0, pad, 0);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }
        if (attrs != null) {
            titleView.setText(attrText(attrs, ANDROID_NS, "title"));
            rightView.setText(attrText(attrs, ANDROID_NS, "text"));
        }
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick(this);
        });
        titleView.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick(this);
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick(this);
        });
    }

    private TextView newText(int gravity, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private CharSequence attrText(AttributeSet attrs, String namespace, String name) {
        int res = attrs.getAttributeResourceValue(namespace, name, 0);
        if (res != 0) return getContext().getText(res);
        String value = attrs.getAttributeValue(namespace, name);
        return value == null ? "" : value;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public OnTitleBarListener getOnTitleBarListener() {
        return listener;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** A 0 id clears the title. */
    public void setTitle(int resId) {
        titleView.setText(resId == 0 ? "" : getContext().getText(resId));
    }

    public void setLeftTitle(CharSequence text) {
        leftView.setText(text);
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
