package com.braradex.core.ui.view.scheduletimeruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braradex.core.ui.R;
import com.braradex.core.ui.view.scheduletimeruler.model.CardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link TimeRulerView} that zooms between fixed {@link Level}s with a pinch and draws
 * {@link CardModel}s: the records set by {@link #setData(List)} as cards over the ruler (optionally
 * drawn like a film strip), and the segments set by {@link #setShowTimeModels(List)} as bars on the
 * baseline.
 */
public class ScaleTimeRulerView extends TimeRulerView {

    /** Zoom levels: the time between two ticks and how many ticks make one labelled key tick. */
    public enum Level {
        LEVEL_UNIT_1_MIN(60_000L, 5),
        LEVEL_UNIT_5_MIN(5 * 60_000L, 6),
        LEVEL_UNIT_10_MIN(10 * 60_000L, 6),
        LEVEL_UNIT_30_MIN(30 * 60_000L, 4),
        LEVEL_UNIT_1_HOUR(60 * 60_000L, 4);

        public final long unitMillis;
        public final int keyTickEvery;

        Level(long unitMillis, int keyTickEvery) {
            this.unitMillis = unitMillis;
            this.keyTickEvery = keyTickEvery;
        }
    }

    private float cardFilmHoleGap;
    private float cardFilmHoleHeight;
    private float cardFilmHoleOffset;
    private float cardFilmHoleWidth;
    private int cardLineColor;
    private float cardMargin;
    private boolean cardShowText;
    private boolean cardShowTitle;
    private boolean cardSimulateFilmStyle;
    private float cardWidth;

    private Level scaleLevel = Level.LEVEL_UNIT_1_MIN;
    private final List<CardModel> cards = new ArrayList<>();
    private final List<CardModel> timeModels = new ArrayList<>();
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cardTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private float pendingScale = 1f;

    public ScaleTimeRulerView(Context context) {
        this(context, null);
    }

    public ScaleTimeRulerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTimeRulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScheduleTimeRulerView, defStyleAttr, 0);
        cardFilmHoleGap = a.getDimension(R.styleable.ScheduleTimeRulerView_strv_cardFilmHoleGap, dp(4));
        cardFilmHoleHeight = a.getDimension(R.styleable.ScheduleTimeRulerView_strv_cardFilmHoleHeight, dp(3));
        cardFilmHoleOffset = a.getDimension(R.styleable.ScheduleTimeRulerView_strv_cardFilmHoleOffset, dp(2));
        cardFilmHoleWidth = a.getDimension(R.styleable.ScheduleTimeRulerView_strv_cardFilmHoleWidth, dp(4));
        cardLineColor = a.getColor(R.styleable.ScheduleTimeRulerView_strv_cardLineColor, Color.TRANSPARENT);
        cardMargin = a.getDimension(R.styleable.ScheduleTimeRulerView_strv_cardMargin, dp(30));
        cardShowText = a.getBoolean(R.styleable.ScheduleTimeRulerView_strv_cardShowText, false);
        cardShowTitle = a.getBoolean(R.styleable.ScheduleTimeRulerView_strv_cardShowTitle, false);
        cardSimulateFilmStyle = a.getBoolean(R.styleable.ScheduleTimeRulerView_strv_cardSimulateFilmStyle, false);
        cardWidth = a.getDimension(R.styleable.ScheduleTimeRulerView_strv_cardWidth, dp(40));
        a.recycle();
        cardTextPaint.setTextSize(tickTextSize);
        setScaleLevel(scaleLevel);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
                pendingScale = 1f;
                return true;
            }

            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                // Spreading the fingers to twice the distance zooms in one level, pinching to half
                // zooms out one level.
                pendingScale *= detector.getScaleFactor();
                Level[] levels = Level.values();
                int index = scaleLevel.ordinal();
                if (pendingScale >= 2f && index > 0) {
                    setScaleLevel(levels[index - 1]);
                    pendingScale = 1f;
                } else if (pendingScale <= 0.5f && index < levels.length - 1) {
                    setScaleLevel(levels[index + 1]);
                    pendingScale = 1f;
                }
                return true;
            }
        });
    }

    public Level getScaleLevel() {
        return scaleLevel;
    }

    public void setScaleLevel(@NonNull Level level) {
        scaleLevel = level;
        setUnit(level.unitMillis, level.keyTickEvery);
    }

    /** The records drawn as cards; replaces the earlier ones. */
    public void setData(@Nullable List<CardModel> data) {
        cards.clear();
        if (data != null) cards.addAll(data);
        invalidate();
    }

    public List<CardModel> getData() {
        return new ArrayList<>(cards);
    }

    /** The segments drawn as bars on the baseline; replaces the earlier ones. */
    public void setShowTimeModels(@Nullable List<CardModel> models) {
        timeModels.clear();
        if (models != null) timeModels.addAll(models);
        invalidate();
    }

    public List<CardModel> getShowTimeModels() {
        return new ArrayList<>(timeModels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) return true;
        return super.onTouchEvent(event);
    }

    private int colorOf(CardModel model) {
        try {
            return ContextCompat.getColor(getContext(), model.getBackground());
        } catch (RuntimeException notAResource) {
            return model.getBackground();
        }
    }

    @Override
    protected void onDrawContent(@NonNull Canvas canvas, float baseY) {
        int length = mainLength();
        // segments on the baseline
        float barHeight = Math.max(baselineWidth * 3, dp(4));
        for (CardModel model : timeModels) {
            float from = Math.max(0, timeToPos(model.getStartTime()));
            float to = Math.min(length, timeToPos(model.getEndTime()));
            if (to <= from) continue;
            cardPaint.setStyle(Paint.Style.FILL);
            cardPaint.setColor(colorOf(model));
            canvas.drawRect(from, baseY - barHeight / 2, to, baseY + barHeight / 2, cardPaint);
        }
        // record cards
        float top = cardMargin;
        float bottom = Math.min(crossLength(), top + cardWidth);
        for (CardModel model : cards) {
            float from = timeToPos(model.getStartTime());
            float to = timeToPos(model.getEndTime());
            if (to < 0 || from > length) continue;
            to = Math.max(to, from + 1);
            rect.set(from, top, to, bottom);
            cardPaint.setStyle(Paint.Style.FILL);
            cardPaint.setColor(colorOf(model));
            canvas.drawRect(rect, cardPaint);
            if (cardSimulateFilmStyle) drawFilmHoles(canvas, rect);
            if (Color.alpha(cardLineColor) != 0) {
                cardPaint.setStyle(Paint.Style.STROKE);
                cardPaint.setStrokeWidth(dp(1));
                cardPaint.setColor(cardLineColor);
                canvas.drawRect(rect, cardPaint);
            }
            drawCardText(canvas, model, rect);
        }
    }

    private void drawFilmHoles(Canvas canvas, RectF card) {
        cardPaint.setStyle(Paint.Style.FILL);
        cardPaint.setColor(Color.WHITE);
        float step = cardFilmHoleWidth + cardFilmHoleGap;
        float start = Math.max(card.left, 0) + cardFilmHoleGap / 2;
        float end = Math.min(card.right, mainLength());
        for (float x = start; x + cardFilmHoleWidth <= end; x += step) {
            canvas.drawRect(x, card.top + cardFilmHoleOffset, x + cardFilmHoleWidth,
                    card.top + cardFilmHoleOffset + cardFilmHoleHeight, cardPaint);
            canvas.drawRect(x, card.bottom - cardFilmHoleOffset - cardFilmHoleHeight,
                    x + cardFilmHoleWidth, card.bottom - cardFilmHoleOffset, cardPaint);
        }
    }

    private void drawCardText(Canvas canvas, CardModel model, RectF card) {
        Paint.FontMetrics fm = cardTextPaint.getFontMetrics();
        float x = Math.max(card.left, 0) + dp(2);
        float y = card.top + (cardSimulateFilmStyle ? cardFilmHoleOffset + cardFilmHoleHeight : 0) - fm.top;
        if (cardShowTitle && !model.getTitle().isEmpty()) {
            cardTextPaint.setColor(model.getTitleColor());
            canvas.drawText(model.getTitle(), x, y, cardTextPaint);
            y += fm.bottom - fm.top;
        }
        if (cardShowText && !model.getText().isEmpty()) {
            cardTextPaint.setColor(model.getTextColor());
            canvas.drawText(model.getText(), x, y, cardTextPaint);
        }
    }
}
