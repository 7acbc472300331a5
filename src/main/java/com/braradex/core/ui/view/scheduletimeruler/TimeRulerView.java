package com.braradex.core.ui.view.scheduletimeruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.braradex.core.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A scrollable time ruler. It shows the time range set by {@link #setRange(long, long)} as a
 * baseline with key ticks (labelled) and sub-key ticks; a fixed cursor line marks
 * {@link #getCursorTimeValue()}. Dragging or flinging the ruler moves the time under the cursor,
 * reported through {@link OnScrollListener}. Horizontal by default; {@code trv_orientation}
 * vertical turns the whole drawing by 90 degrees.
 */
public class TimeRulerView extends View {

    /** Not touched and not moving. */
    public static final int SCROLL_STATE_IDLE = 0;
    /** A finger is down but has not moved the ruler yet. */
    public static final int SCROLL_STATE_TOUCHED = 1;
    /** The ruler follows the finger. */
    public static final int SCROLL_STATE_DRAGGING = 2;
    /** The finger is up and the ruler is still moving from a fling. */
    public static final int SCROLL_STATE_SETTLING = 3;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final long ONE_MINUTE = 60_000L;
    private static final long ONE_DAY = 24 * 60 * ONE_MINUTE;

    /** Scroll events of the ruler; the states are the SCROLL_STATE_ constants. */
    public interface OnScrollListener {
        void onScrollStateChanged(int newState);

        void onScrolled(int dx, int dy);
    }

    // attributes
    protected int baselineColor;
    protected int baselineOutDayColor;
    protected float baselinePosition;
    protected float baselineWidth;
    protected int cursorLineColor;
    protected float cursorLineOffset;
    protected float cursorLinePosition;
    protected float cursorLineWidth;
    protected int keyTickColor;
    protected float keyTickHeight;
    protected float keyTickMargin;
    protected float keyTickWidth;
    protected float minTickSpace;
    protected int orientation;
    protected boolean showBaseline;
    protected boolean showCursorLine;
    protected boolean showCursorText;
    protected boolean showSubKeyTick;
    protected boolean showTick;
    protected boolean showTickText;
    protected int subKeyTickColor;
    protected float subKeyTickHeight;
    protected float subKeyTickWidth;
    protected int tickTextColor;
    protected float tickTextSize;

    /** Milliseconds between two neighbouring ticks. */
    protected long unitMillis = ONE_MINUTE;
    /** Every n-th tick is a labelled key tick. */
    protected int keyTickEvery = 5;

    protected long startTime;
    protected long endTime;
    protected long cursorTimeValue;

    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final SimpleDateFormat tickFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat cursorFormat = new SimpleDateFormat("HH:mm:ss");
    private final Date date = new Date();

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downPos;
    private float lastPos;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastScrollerPos;
    @Nullable
    private OnScrollListener onScrollListener;

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerView, defStyleAttr, 0);
        baselineColor = a.getColor(R.styleable.TimeRulerView_trv_baselineColor, Color.parseColor("#CCCCCC"));
        baselineOutDayColor = a.getColor(R.styleable.TimeRulerView_trv_baselineOutDayColor, Color.parseColor("#EEEEEE"));
        baselinePosition = a.getFloat(R.styleable.TimeRulerView_trv_baselinePosition, 0f);
        baselineWidth = a.getDimension(R.styleable.TimeRulerView_trv_baselineWidth, dp(1));
        cursorLineColor = a.getColor(R.styleable.TimeRulerView_trv_cursorLineColor, Color.parseColor("#0AB4B6"));
        cursorLineOffset = a.getDimension(R.styleable.TimeRulerView_trv_cursorLineOffset, 0f);
        cursorLinePosition = a.getFloat(R.styleable.TimeRulerView_trv_cursorLinePosition, 0.5f);
        cursorLineWidth = a.getDimension(R.styleable.TimeRulerView_trv_cursorLineWidth, dp(2));
        keyTickColor = a.getColor(R.styleable.TimeRulerView_trv_keyTickColor, Color.parseColor("#999999"));
        keyTickHeight = a.getDimension(R.styleable.TimeRulerView_trv_keyTickHeight, dp(10));
        keyTickMargin = a.getDimension(R.styleable.TimeRulerView_trv_keyTickMargin, dp(4));
        keyTickWidth = a.getDimension(R.styleable.TimeRulerView_trv_keyTickWidth, dp(1));
        minTickSpace = a.getDimension(R.styleable.TimeRulerView_trv_minTickSpace, dp(12));
        orientation = a.getInt(R.styleable.TimeRulerView_trv_orientation, HORIZONTAL);
        showBaseline = a.getBoolean(R.styleable.TimeRulerView_trv_showBaseline, true);
        showCursorLine = a.getBoolean(R.styleable.TimeRulerView_trv_showCursorLine, true);
        showCursorText = a.getBoolean(R.styleable.TimeRulerView_trv_showCursorText, true);
        showSubKeyTick = a.getBoolean(R.styleable.TimeRulerView_trv_showSubKeyTick, true);
        showTick = a.getBoolean(R.styleable.TimeRulerView_trv_showTick, true);
        showTickText = a.getBoolean(R.styleable.TimeRulerView_trv_showTickText, true);
        subKeyTickColor = a.getColor(R.styleable.TimeRulerView_trv_subKeyTickColor, Color.parseColor("#CCCCCC"));
        subKeyTickHeight = a.getDimension(R.styleable.TimeRulerView_trv_subKeyTickHeight, dp(5));
        subKeyTickWidth = a.getDimension(R.styleable.TimeRulerView_trv_subKeyTickWidth, dp(1));
        tickTextColor = a.getColor(R.styleable.TimeRulerView_trv_tickTextColor, Color.parseColor("#999999"));
        tickTextSize = a.getDimension(R.styleable.TimeRulerView_trv_tickTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        int font = a.getResourceId(R.styleable.TimeRulerView_trv_font, 0);
        a.recycle();

        if (font != 0) {
            Typeface typeface = ResourcesCompat.getFont(context, font);
            if (typeface != null) textPaint.setTypeface(typeface);
        }
        textPaint.setTextSize(tickTextSize);
        textPaint.setColor(tickTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        long now = System.currentTimeMillis();
        date.setTime(now);
        startTime = now - now % ONE_DAY;
        endTime = startTime + ONE_DAY;
        cursorTimeValue = now;
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- public API ----

    public void setOnScrollListener(@Nullable OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** The time range the ruler can scroll over; the cursor is kept inside it. */
    public void setRange(long start, long end) {
        startTime = Math.min(start, end);
        endTime = Math.max(start, end);
        cursorTimeValue = clamp(cursorTimeValue);
        invalidate();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCursorTimeValue() {
        return cursorTimeValue;
    }

    /**
     * Moves the ruler so this time is under the cursor (kept inside the range). Ignored while the
     * user is touching or the ruler is still settling, so playback progress does not fight a drag.
     */
    public void setCursorTimeValue(long time) {
        if (scrollState != SCROLL_STATE_IDLE) return;
        cursorTimeValue = clamp(time);
        invalidate();
    }

    public boolean isShowCursorText() {
        return showCursorText;
    }

    public boolean getShowCursorText() {
        return showCursorText;
    }

    public void setShowCursorText(boolean show) {
        showCursorText = show;
        invalidate();
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Sets the time between two ticks and how many ticks make one labelled key tick. */
    protected void setUnit(long unitMillis, int keyTickEvery) {
        this.unitMillis = Math.max(1, unitMillis);
        this.keyTickEvery = Math.max(1, keyTickEvery);
        invalidate();
    }

    // ---- geometry ----

    protected boolean isVertical() {
        return orientation == VERTICAL;
    }

    /** Length of the time axis in pixels. */
    protected int mainLength() {
        return isVertical() ? getHeight() : getWidth();
    }

    /** Extent across the time axis in pixels. */
    protected int crossLength() {
        return isVertical() ? getWidth() : getHeight();
    }

    protected float pixelsPerMillis() {
        return minTickSpace / unitMillis;
    }

    protected float cursorPos() {
        return mainLength() * cursorLinePosition;
    }

    /** Position on the time axis of a time. */
    protected float timeToPos(long time) {
        return cursorPos() + (time - cursorTimeValue) * pixelsPerMillis();
    }

    /** Time at a position on the time axis. */
    protected long posToTime(float pos) {
        return cursorTimeValue + (long) ((pos - cursorPos()) / pixelsPerMillis());
    }

    protected long clamp(long time) {
        return Math.max(startTime, Math.min(endTime, time));
    }

    protected String formatTime(SimpleDateFormat format, long time) {
        date.setTime(time);
        return format.format(date);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (isVertical()) {
            // Turns the drawing: the time axis runs from top to bottom.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        }
        float baseY = crossLength() * baselinePosition + baselineWidth / 2;
        if (showBaseline) drawBaseline(canvas, baseY);
        onDrawContent(canvas, baseY);
        if (showTick) drawTicks(canvas, baseY);
        if (showCursorLine) drawCursor(canvas);
        canvas.restore();
    }

    private void drawBaseline(Canvas canvas, float baseY) {
        linePaint.setStrokeWidth(baselineWidth);
        float from = Math.max(0, timeToPos(startTime));
        float to = Math.min(mainLength(), timeToPos(endTime));
        linePaint.setColor(baselineOutDayColor);
        canvas.drawLine(0, baseY, mainLength(), baseY, linePaint);
        if (to > from) {
            linePaint.setColor(baselineColor);
            canvas.drawLine(from, baseY, to, baseY, linePaint);
        }
    }

    /** Hook for subclasses: draws between the baseline and the ticks. */
    protected void onDrawContent(@NonNull Canvas canvas, float baseY) {
    }

    private void drawTicks(Canvas canvas, float baseY) {
        long first = posToTime(0) - unitMillis;
        long last = posToTime(mainLength()) + unitMillis;
        // Ticks sit on whole units of local time, so key ticks fall on round clock times.
        long offset = java.util.TimeZone.getDefault().getOffset(first);
        long tick = first - Math.floorMod(first + offset, unitMillis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (; tick <= last; tick += unitMillis) {
            if (tick < startTime || tick > endTime) continue;
            float x = timeToPos(tick);
            boolean key = Math.floorMod((tick + offset) / unitMillis, keyTickEvery) == 0;
            if (key) {
                linePaint.setColor(keyTickColor);
                linePaint.setStrokeWidth(keyTickWidth);
                canvas.drawLine(x, baseY, x, baseY + keyTickHeight, linePaint);
                if (showTickText) {
                    float textY = baseY + keyTickHeight + keyTickMargin - fm.top;
                    canvas.drawText(formatTime(tickFormat, tick), x, textY, textPaint);
                }
            } else if (showSubKeyTick) {
                linePaint.setColor(subKeyTickColor);
                linePaint.setStrokeWidth(subKeyTickWidth);
                canvas.drawLine(x, baseY, x, baseY + subKeyTickHeight, linePaint);
            }
        }
    }

    private void drawCursor(Canvas canvas) {
        float x = cursorPos();
        float top = cursorLineOffset;
        if (showCursorText) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int color = textPaint.getColor();
            textPaint.setColor(cursorLineColor);
            canvas.drawText(formatTime(cursorFormat, cursorTimeValue), x, top - fm.top, textPaint);
            textPaint.setColor(color);
            top += fm.bottom - fm.top;
        }
        linePaint.setColor(cursorLineColor);
        linePaint.setStrokeWidth(cursorLineWidth);
        canvas.drawLine(x, top, x, crossLength(), linePaint);
    }

    // ---- touch and scrolling ----

    protected void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        if (onScrollListener != null) onScrollListener.onScrollStateChanged(state);
    }

    /** Moves the ruler by a pixel distance along the time axis (positive moves to later times). */
    protected void scrollByPixels(float distance) {
        long old = cursorTimeValue;
        cursorTimeValue = clamp(cursorTimeValue + (long) (distance / pixelsPerMillis()));
        if (old == cursorTimeValue) return;
        int moved = Math.round((cursorTimeValue - old) * pixelsPerMillis());
        if (onScrollListener != null) {
            if (isVertical()) onScrollListener.onScrolled(0, moved);
            else onScrollListener.onScrolled(moved, 0);
        }
        invalidate();
    }

    private float eventPos(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float pos = eventPos(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) scroller.abortAnimation();
                downPos = pos;
                lastPos = pos;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setScrollState(SCROLL_STATE_TOUCHED);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(pos - downPos) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING && event.getPointerCount() == 1) {
                    scrollByPixels(lastPos - pos);
                }
                lastPos = pos;
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                recycleVelocityTracker();
                if (scrollState == SCROLL_STATE_DRAGGING && Math.abs(velocity) > minFlingVelocity) {
                    fling(-velocity);
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(float velocity) {
        int current = Math.round((cursorTimeValue - startTime) * pixelsPerMillis());
        int max = Math.round((endTime - startTime) * pixelsPerMillis());
        lastScrollerPos = current;
        scroller.fling(current, 0, (int) velocity, 0, 0, max, 0, 0);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SETTLING) return;
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollByPixels(x - lastScrollerPos);
            lastScrollerPos = x;
            postInvalidateOnAnimation();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.abortAnimation();
        recycleVelocityTracker();
        scrollState = SCROLL_STATE_IDLE;
    }
}
