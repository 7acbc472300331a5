package com.braradex.core.ui.view.pan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braradex.core.ui.R;

/**
 * A round PTZ pad: four direction buttons around a centre (reset) button. Positions are
 * {@link #POSITION_LEFT} 1, {@link #POSITION_UP} 2, {@link #POSITION_RIGHT} 3, {@link #POSITION_DOWN} 4
 * and {@link #POSITION_CENTER} 5. Holding a button for {@link #LONG_PRESS_TIMEOUT} ms reports
 * {@link OnPositionChangeListener#onLongPress}; lifting the finger always reports
 * {@link OnPositionChangeListener#onClickUp} with whether it was a long press.
 */
public class PanView extends View {

    public static final int POSITION_NONE = 0;
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_UP = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_DOWN = 4;
    public static final int POSITION_CENTER = 5;

    public static final long LONG_PRESS_TIMEOUT = 500L;

    /** Press events of the pad. */
    public interface OnPositionChangeListener {
        void onLongPress(int position);

        void onClickUp(int position, boolean isLongPress);
    }

    @Nullable
    private Drawable bgDrawable;
    @Nullable
    private Drawable leftDrawable;
    @Nullable
    private Drawable rightDrawable;
    @Nullable
    private Drawable upDrawable;
    @Nullable
    private Drawable downDrawable;
    @Nullable
    private String resetText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int pressedPosition = POSITION_NONE;
    private boolean longPressed;
    @Nullable
    private OnPositionChangeListener onPositionChange;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable longPressRunnable = () -> {
        if (pressedPosition == POSITION_NONE) return;
        longPressed = true;
        if (onPositionChange != null) onPositionChange.onLongPress(pressedPosition);
    };

    public PanView(Context context) {
        this(context, null);
    }

    public PanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanView, defStyleAttr, 0);
        bgDrawable = drawable(a, R.styleable.PanView_pv_bg_drawable, R.drawable.ic_pan_bg);
        leftDrawable = drawable(a, R.styleable.PanView_pv_left_drawable, R.drawable.ic_pan_left);
        rightDrawable = drawable(a, R.styleable.PanView_pv_right_drawable, R.drawable.ic_pan_right);
        upDrawable = drawable(a, R.styleable.PanView_pv_up_drawable, R.drawable.ic_pan_up);
        downDrawable = drawable(a, R.styleable.PanView_pv_down_drawable, R.drawable.ic_pan_down);
        resetText = a.getString(R.styleable.PanView_pv_reset_text);
        textPaint.setColor(a.getColor(R.styleable.PanView_pv_reset_text_color, Color.parseColor("#333333")));
        textPaint.setTextSize(a.getDimension(R.styleable.PanView_pv_reset_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        pressPaint.setColor(Color.parseColor("#330AB4B6"));
    }

    @Nullable
    private Drawable drawable(TypedArray a, int index, int fallback) {
        Drawable d = a.getDrawable(index);
        if (d != null) return d;
        try {
            return ContextCompat.getDrawable(getContext(), fallback);
        } catch (RuntimeException missing) {
            return null;
        }
    }

    /** Replaces the background and the four arrow pictures. */
    public void setBitmap(@NonNull Bitmap bg, @NonNull Bitmap left, @NonNull Bitmap right,
                          @NonNull Bitmap up, @NonNull Bitmap down) {
        bgDrawable = new BitmapDrawable(getResources(), bg);
        leftDrawable = new BitmapDrawable(getResources(), left);
        rightDrawable = new BitmapDrawable(getResources(), right);
        upDrawable = new BitmapDrawable(getResources(), up);
        downDrawable = new BitmapDrawable(getResources(), down);
        invalidate();
    }

    public void setResetText(@Nullable String text) {
        resetText = text;
        invalidate();
    }

    @Nullable
    public OnPositionChangeListener getOnPositionChange() {
        return onPositionChange;
    }

    public void setOnPositionChange(@Nullable OnPositionChangeListener listener) {
        onPositionChange = listener;
    }

    /** The button under a point of the view, or {@link #POSITION_NONE} outside the pad. */
    public int positionAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dx = x - cx;
        float dy = y - cy;
        double distance = Math.hypot(dx, dy);
        if (distance > radius) return POSITION_NONE;
        if (distance < radius / 3f) return POSITION_CENTER;
        if (Math.abs(dx) > Math.abs(dy)) return dx < 0 ? POSITION_LEFT : POSITION_RIGHT;
        return dy < 0 ? POSITION_UP : POSITION_DOWN;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size > 0) setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        if (bgDrawable != null) {
            bgDrawable.setBounds(left, top, left + size, top + size);
            bgDrawable.draw(canvas);
        }
        float c = size / 2f;
        if (pressedPosition != POSITION_NONE) {
            float r = size / 6f;
            float px = left + c;
            float py = top + c;
            switch (pressedPosition) {
                case POSITION_LEFT: px = left + r; break;
                case POSITION_RIGHT: px = left + size - r; break;
                case POSITION_UP: py = top + r; break;
                case POSITION_DOWN: py = top + size - r; break;
                default: break;
            }
            canvas.drawCircle(px, py, r, pressPaint);
        }
        int arrow = size / 6;
        int half = arrow / 2;
        int gap = size / 12;
        drawArrow(canvas, leftDrawable, left + gap, (int) (top + c) - half, arrow);
        drawArrow(canvas, rightDrawable, left + size - gap - arrow, (int) (top + c) - half, arrow);
        drawArrow(canvas, upDrawable, (int) (left + c) - half, top + gap, arrow);
        drawArrow(canvas, downDrawable, (int) (left + c) - half, top + size - gap - arrow, arrow);
        if (resetText != null && !resetText.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(resetText, left + c, top + c - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    private void drawArrow(Canvas canvas, @Nullable Drawable d, int x, int y, int size) {
        if (d == null) return;
        d.setBounds(x, y, x + size, y + size);
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedPosition = positionAt(event.getX(), event.getY());
                if (pressedPosition == POSITION_NONE) return false;
                longPressed = false;
                handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                int position = pressedPosition;
                boolean wasLong = longPressed;
                pressedPosition = POSITION_NONE;
                longPressed = false;
                invalidate();
                // A cancelled short press sends nothing; a long press is always ended, so a
                // moving camera gets its stop.
                if (position != POSITION_NONE && onPositionChange != null
                        && (wasLong || event.getActionMasked() == MotionEvent.ACTION_UP)) {
                    onPositionChange.onClickUp(position, wasLong);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !wasLong) performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }
}
