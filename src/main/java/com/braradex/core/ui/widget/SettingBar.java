package com.braradex.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.braradex.core.ui.R;

/**
 * A settings row: a label (with optional icon) on the left, a value (with optional icon, e.g. an
 * arrow) on the right, and an optional divider line along the bottom. Everything can be set by
 * the {@code bar_} attributes or in code.
 */
public class SettingBar extends FrameLayout {

    private final LinearLayout mainLayout;
    private final TextView leftView;
    private final TextView rightView;
    private final View lineView;
    private int leftDrawableSize;
    private int rightDrawableSize;
    @Nullable
    private ColorStateList leftDrawableTint;
    @Nullable
    private ColorStateList rightDrawableTint;

    public SettingBar(@NonNull Context context) {
        this(context, null);
    }

    public SettingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padH = (int) (16 * density);
        int padV = (int) (14 * density);
        mainLayout.setPadding(padH, padV, padH, padV);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        leftView.setSingleLine(true);
        leftView.setEllipsize(TextUtils.TruncateAt.END);
        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        rightView.setSingleLine(true);
        rightView.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1f);
        rightParams.leftMargin = (int) (12 * density);
        mainLayout.addView(leftView, leftParams);
        mainLayout.addView(rightView, rightParams);
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        lineView = new View(context);
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density), Gravity.BOTTOM));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingBar, defStyleAttr, 0);
        leftView.setText(a.getString(R.styleable.SettingBar_bar_leftText));
        leftView.setHint(a.getString(R.styleable.SettingBar_bar_leftTextHint));
        rightView.setText(a.getString(R.styleable.SettingBar_bar_rightText));
        rightView.setHint(a.getString(R.styleable.SettingBar_bar_rightTextHint));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SettingBar_bar_leftTextSize, 15 * getResources().getDisplayMetrics().scaledDensity));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SettingBar_bar_rightTextSize, 14 * getResources().getDisplayMetrics().scaledDensity));
        ColorStateList leftColor = a.getColorStateList(R.styleable.SettingBar_bar_leftTextColor);
        leftView.setTextColor(leftColor != null ? leftColor : ColorStateList.valueOf(Color.parseColor("#333333")));
        ColorStateList rightColor = a.getColorStateList(R.styleable.SettingBar_bar_rightTextColor);
        rightView.setTextColor(rightColor != null ? rightColor : ColorStateList.valueOf(Color.parseColor("#999999")));
        int font = a.getResourceId(R.styleable.SettingBar_bar_leftTextFontFamily, 0);
        if (font != 0) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, font);
                if (typeface != null) leftView.setTypeface(typeface);
            } catch (RuntimeException notAFont) {
                // keeps the default typeface
            }
        }

        leftDrawableSize = a.getDimensionPixelSize(R.styleable.SettingBar_bar_leftDrawableSize, 0);
        rightDrawableSize = a.getDimensionPixelSize(R.styleable.SettingBar_bar_rightDrawableSize, 0);
        leftDrawableTint = a.getColorStateList(R.styleable.SettingBar_bar_leftDrawableTint);
        rightDrawableTint = a.getColorStateList(R.styleable.SettingBar_bar_rightDrawableTint);
        leftView.setCompoundDrawablePadding(a.getDimensionPixelSize(R.styleable.SettingBar_bar_leftDrawablePadding, (int) (10 * density)));
        rightView.setCompoundDrawablePadding(a.getDimensionPixelSize(R.styleable.SettingBar_bar_rightDrawablePadding, (int) (8 * density)));
        if (a.hasValue(R.styleable.SettingBar_bar_leftDrawable)) setLeftDrawable(a.getDrawable(R.styleable.SettingBar_bar_leftDrawable));
        if (a.hasValue(R.styleable.SettingBar_bar_rightDrawable)) setRightDrawable(a.getDrawable(R.styleable.SettingBar_bar_rightDrawable));

        Drawable line = a.getDrawable(R.styleable.SettingBar_bar_lineDrawable);
        lineView.setBackground(line != null ? line : new ColorDrawable(Color.parseColor("#ECECEC")));
        setLineVisible(a.getBoolean(R.styleable.SettingBar_bar_lineVisible, true));
        if (a.hasValue(R.styleable.SettingBar_bar_lineSize)) setLineSize(a.getDimensionPixelSize(R.styleable.SettingBar_bar_lineSize, 1));
        if (a.hasValue(R.styleable.SettingBar_bar_lineMargin)) setLineMargin(a.getDimensionPixelSize(R.styleable.SettingBar_bar_lineMargin, 0));
        a.recycle();

        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    // ---- left ----

    public void setLeftText(@StringRes int id) {
        setLeftText(getResources().getString(id));
    }

    public void setLeftText(@Nullable CharSequence text) {
        leftView.setText(text);
    }

    public CharSequence getLeftText() {
        return leftView.getText();
    }

    public void setLeftTextHint(@Nullable CharSequence hint) {
        leftView.setHint(hint);
    }

    public void setLeftTextColor(@ColorInt int color) {
        leftView.setTextColor(color);
    }

    public void setLeftDrawable(@DrawableRes int id) {
        setLeftDrawable(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setLeftDrawable(@Nullable Drawable drawable) {
        leftView.setCompoundDrawablesRelative(prepare(drawable, leftDrawableSize, leftDrawableTint), null, null, null);
    }

    public TextView getLeftView() {
        return leftView;
    }

    // ---- right ----

    public void setRightText(@StringRes int id) {
        setRightText(getResources().getString(id));
    }

    public void setRightText(@Nullable CharSequence text) {
        rightView.setText(text);
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    public void setRightTextHint(@Nullable CharSequence hint) {
        rightView.setHint(hint);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightView.setTextColor(color);
    }

    public void setRightDrawable(@DrawableRes int id) {
        setRightDrawable(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    /** The icon after the right text (an arrow, usually); null removes it. */
    public void setRightDrawable(@Nullable Drawable drawable) {
        rightView.setCompoundDrawablesRelative(null, null, prepare(drawable, rightDrawableSize, rightDrawableTint), null);
    }

    public TextView getRightView() {
        return rightView;
    }

    // ---- line ----

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLineSize(int size) {
        LayoutParams params = (LayoutParams) lineView.getLayoutParams();
        params.height = size;
        lineView.setLayoutParams(params);
    }

    public void setLineMargin(int margin) {
        LayoutParams params = (LayoutParams) lineView.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        lineView.setLayoutParams(params);
    }

    public View getLineView() {
        return lineView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        leftView.setEnabled(enabled);
        rightView.setEnabled(enabled);
    }

    @Nullable
    private Drawable prepare(@Nullable Drawable drawable, int size, @Nullable ColorStateList tint) {
        if (drawable == null) return null;
        Drawable d = drawable.mutate();
        if (tint != null) {
            d = DrawableCompat.wrap(d);
            DrawableCompat.setTintList(d, tint);
        }
        int w = size > 0 ? size : Math.max(d.getIntrinsicWidth(), 0);
        int h = size > 0 ? size : Math.max(d.getIntrinsicHeight(), 0);
        d.setBounds(0, 0, w, h);
        return d;
    }
}
