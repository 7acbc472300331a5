package com.braradex.core.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.braradex.core.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An EditText with
 * <ul>
 * <li>a clear button at the end while it has focus and text ({@code x_disableClear} turns it off);</li>
 * <li>for password input types, a button that shows or hides the password
 *     ({@code x_togglePwdDrawableEnable});</li>
 * <li>optional grouping: with {@code x_pattern} (group lengths such as "3,4,4") and
 *     {@code x_separator} the text is shown as e.g. "138 1234 5678", while {@link #getTextEx()}
 *     returns it without separators;</li>
 * <li>optional refusal of emoji ({@code x_disableEmoji}).</li>
 * </ul>
 * {@link OnXTextChangeListener} reports the changes with the separators removed.
 */
public class XEditText extends AppCompatEditText {

    /** Text changes, with the separators taken out; every method is optional. */
    public interface OnXTextChangeListener {
        default void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        default void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        default void afterTextChanged(Editable s) {
        }
    }

    private String separator = "";
    private int[] pattern;
    private boolean disableClear;
    private boolean disableEmoji;
    private boolean togglePwdDrawableEnable = true;
    private int interactionPadding;
    @Nullable
    private Drawable clearDrawable;
    @Nullable
    private Drawable showPwdDrawable;
    @Nullable
    private Drawable hidePwdDrawable;
    private boolean passwordInput;
    private boolean passwordVisible;
    private boolean formatting;
    private int basePaddingEnd;
    private final Rect clearBounds = new Rect();
    private final Rect toggleBounds = new Rect();
    @Nullable
    private OnXTextChangeListener onXTextChangeListener;

    public XEditText(@NonNull Context context) {
        this(context, null);
    }

    public XEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XEditText, defStyleAttr, 0);
        separator = a.getString(R.styleable.XEditText_x_separator);
        if (separator == null) separator = "";
        disableClear = a.getBoolean(R.styleable.XEditText_x_disableClear, false);
        disableEmoji = a.getBoolean(R.styleable.XEditText_x_disableEmoji, false);
        togglePwdDrawableEnable = a.getBoolean(R.styleable.XEditText_x_togglePwdDrawableEnable, true);
        interactionPadding = a.getDimensionPixelSize(R.styleable.XEditText_x_interactionPadding,
                (int) (8 * getResources().getDisplayMetrics().density));
        clearDrawable = drawable(a, R.styleable.XEditText_x_clearDrawable, R.drawable.x_et_svg_ic_clear_24dp,
                a.getColorStateList(R.styleable.XEditText_x_clearDrawableTint));
        ColorStateList pwdTint = a.getColorStateList(R.styleable.XEditText_x_togglePwdDrawableTint);
        showPwdDrawable = drawable(a, R.styleable.XEditText_x_showPwdDrawable, R.drawable.x_et_svg_ic_show_password_24dp, pwdTint);
        hidePwdDrawable = drawable(a, R.styleable.XEditText_x_hidePwdDrawable, R.drawable.x_et_svg_ic_hide_password_24dp, pwdTint);
        String patternText = a.getString(R.styleable.XEditText_x_pattern);
        a.recycle();

        basePaddingEnd = getPaddingRight();
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        passwordInput = variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        if (patternText != null) setPattern(parsePattern(patternText));
        if (disableEmoji) setDisableEmoji(true);
        addTextChangedListener(new Watcher());
        updatePadding();
    }

    @Nullable
    private Drawable drawable(TypedArray a, int index, int fallback, @Nullable ColorStateList tint) {
        Drawable d = a.getDrawable(index);
        if (d == null) {
            try {
                d = ContextCompat.getDrawable(getContext(), fallback);
            } catch (RuntimeException missing) {
                d = null;
            }
        }
        if (d == null) return null;
        d = DrawableCompat.wrap(d.mutate());
        if (tint != null) DrawableCompat.setTintList(d, tint);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size,
                d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size);
        return d;
    }

    private static int[] parsePattern(String text) {
        List<Integer> groups = new ArrayList<>();
        for (String part : text.split(",")) {
            try {
                int n = Integer.parseInt(part.trim());
                if (n > 0) groups.add(n);
            } catch (NumberFormatException ignored) {
                // a malformed group is left out
            }
        }
        int[] result = new int[groups.size()];
        for (int i = 0; i < result.length; i++) result[i] = groups.get(i);
        return result;
    }

    // ---- public API ----

    /** The text without separators. */
    @NonNull
    public String getTextEx() {
        Editable text = getText();
        if (text == null) return "";
        String s = text.toString();
        return TextUtils.isEmpty(separator) ? s : s.replace(separator, "");
    }

    /** Sets the text (separators are added by the pattern) and puts the cursor at its end. */
    public void setTextEx(@Nullable CharSequence text) {
        setText(text == null ? "" : text);
        Editable e = getText();
        if (e != null) setSelection(e.length());
    }

    public void setOnXTextChangeListener(@Nullable OnXTextChangeListener listener) {
        onXTextChangeListener = listener;
    }

    public void setSeparator(@Nullable String separator) {
        this.separator = separator == null ? "" : separator;
        setPattern(pattern);
    }

    @NonNull
    public String getSeparator() {
        return separator;
    }

    /** Group lengths; with a separator the text is shown in these groups (null for none). */
    public void setPattern(@Nullable int[] pattern) {
        boolean hadPattern = this.pattern != null;
        this.pattern = pattern == null || pattern.length == 0 ? null : Arrays.copyOf(pattern, pattern.length);
        if (this.pattern != null) {
            int max = 0;
            for (int n : this.pattern) max += n;
            max += (this.pattern.length - 1) * separator.length();
            setFilters(appendFilter(new InputFilter.LengthFilter(max)));
        } else if (hadPattern) {
            setFilters(withoutLengthFilter());
        }
        setTextEx(getTextEx());
    }

    private InputFilter[] withoutLengthFilter() {
        List<InputFilter> list = new ArrayList<>();
        for (InputFilter f : getFilters()) {
            if (!(f instanceof InputFilter.LengthFilter)) list.add(f);
        }
        return list.toArray(new InputFilter[0]);
    }

    public void setDisableClear(boolean disable) {
        disableClear = disable;
        updatePadding();
        invalidate();
    }

    public void setDisableEmoji(boolean disable) {
        disableEmoji = disable;
        if (disable) setFilters(appendFilter(EMOJI_FILTER));
    }

    public void setTogglePwdDrawableEnable(boolean enable) {
        togglePwdDrawableEnable = enable;
        updatePadding();
        invalidate();
    }

    private InputFilter[] appendFilter(InputFilter filter) {
        InputFilter[] old = getFilters();
        List<InputFilter> list = new ArrayList<>();
        for (InputFilter f : old) {
            if (f == filter) continue;
            if (filter instanceof InputFilter.LengthFilter && f instanceof InputFilter.LengthFilter) continue;
            list.add(f);
        }
        list.add(filter);
        return list.toArray(new InputFilter[0]);
    }

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) return "";
            }
            return null;
        }
    };

    // ---- end buttons ----

    private boolean showClear() {
        Editable text = getText();
        return !disableClear && clearDrawable != null && isFocused() && isEnabled()
                && text != null && text.length() > 0;
    }

    private boolean showToggle() {
        return passwordInput && togglePwdDrawableEnable && showPwdDrawable != null && hidePwdDrawable != null;
    }

    private void updatePadding() {
        int extra = 0;
        if (clearDrawable != null && !disableClear) extra += clearDrawable.getBounds().width() + interactionPadding;
        if (showToggle()) extra += showPwdDrawable.getBounds().width() + interactionPadding;
        setPadding(getPaddingLeft(), getPaddingTop(), basePaddingEnd + extra, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int right = getWidth() - basePaddingEnd + getScrollX();
        int centerY = getScrollY() + getHeight() / 2;
        toggleBounds.setEmpty();
        clearBounds.setEmpty();
        if (showToggle()) {
            Drawable d = passwordVisible ? hidePwdDrawable : showPwdDrawable;
            right = drawAtEnd(canvas, d, right, centerY, toggleBounds);
        }
        if (showClear()) drawAtEnd(canvas, clearDrawable, right, centerY, clearBounds);
    }

    /** Draws the drawable ending at x = right, returns the x where the next one ends. */
    private int drawAtEnd(Canvas canvas, Drawable d, int right, int centerY, Rect hitBounds) {
        int w = d.getBounds().width();
        int h = d.getBounds().height();
        int left = right - w;
        canvas.save();
        canvas.translate(left, centerY - h / 2f);
        d.draw(canvas);
        canvas.restore();
        hitBounds.set(left - interactionPadding / 2 - getScrollX(), 0,
                right + interactionPadding / 2 - getScrollX(), getHeight());
        return left - interactionPadding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean onClear = clearBounds.contains(x, y);
        boolean onToggle = toggleBounds.contains(x, y);
        if (onClear || onToggle) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (onClear) {
                    setText("");
                } else {
                    togglePassword();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void togglePassword() {
        passwordVisible = !passwordVisible;
        int selection = getSelectionEnd();
        setTransformationMethod(passwordVisible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        Editable text = getText();
        if (text != null) setSelection(Math.min(Math.max(selection, 0), text.length()));
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        invalidate();
    }

    // ---- formatting ----

    private String format(String raw) {
        if (pattern == null || TextUtils.isEmpty(separator)) return raw;
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int g = 0; g < pattern.length && pos < raw.length(); g++) {
            if (g > 0) sb.append(separator);
            int end = Math.min(raw.length(), pos + pattern[g]);
            sb.append(raw, pos, end);
            pos = end;
        }
        if (pos < raw.length()) sb.append(raw.substring(pos));
        return sb.toString();
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (formatting) return;
            if (onXTextChangeListener != null) onXTextChangeListener.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (formatting) return;
            if (onXTextChangeListener != null) onXTextChangeListener.onTextChanged(getTextEx(), start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) return;
            String raw = TextUtils.isEmpty(separator) ? s.toString() : s.toString().replace(separator, "");
            String formatted = format(raw);
            if (!formatted.contentEquals(s)) {
                // Keeps the cursor after the same number of raw characters as before.
                int cursor = getSelectionEnd();
                int rawBefore = TextUtils.isEmpty(separator) ? cursor
                        : s.subSequence(0, Math.max(0, Math.min(cursor, s.length()))).toString().replace(separator, "").length();
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                setSelection(Math.min(formatted.length(), format(raw.substring(0, Math.min(rawBefore, raw.length()))).length()));
            }
            if (onXTextChangeListener != null) onXTextChangeListener.afterTextChanged(s);
            invalidate();
        }
    }
}
