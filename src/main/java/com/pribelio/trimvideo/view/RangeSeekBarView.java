/*
 * Draws a gray track, the chosen part in orange between the two thumbs, and the thumbs as circles.
 * A touch grabs the nearer thumb, maps its x to percent and moves it, clamped against the other
 * thumb. Listeners hear onRangeStart on a grab, onRangeMoved on every move including the first one
 * to the touch point, and onRangeEnd on release or cancel. reset reports onRangeReset for thumb 0
 * and then thumb 1, and listeners read both values through getThumbValue.
 */
package com.pribelio.trimvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pribelio.laazyvidrotate.RangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-thumb bar over 0..100 (percent of the clip). Thumb 0 is the start, thumb 1 the end; the
 * thumbs never cross. Every change is reported to the listeners with the thumb index and its
 * value in percent.
 */
public class RangeSeekBarView extends View {

    /**
     * Thumb positions in percent, start at index 0 and end at index 1; values[0] <= values[1]
     * holds after every move and reset.
     */
    private final float[] values = {0f, 100f};
    private final List<RangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    /**
     * Index of the held thumb, or -1 when none is held; ACTION_MOVE without a grab is then
     * ignored.
     */
    private int pressedThumb = -1;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Thumb size and stroke widths are given in dp and scaled by the screen density.
        thumbRadius = 12 * density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(255, 152, 0));
        rangePaint.setStrokeWidth(6 * density);
        thumbPaint.setColor(Color.WHITE);
        setFocusable(true);
    }

    public void addOnRangeSeekBarListener(RangeSeekBarListener listener) {
        listeners.add(listener);
    }

    /**
     * No range check: only 0 and 1 are valid indexes.
     */
    public float getThumbValue(int index) {
        return values[index];
    }

    /** Puts both thumbs back at the ends (the whole range) and reports it. */
    public void reset() {
        values[0] = 0f;
        values[1] = 100f;
        // Both values are set before the first call, so a listener reading both thumbs already
        // sees 0 and 100 on the thumb-0 call.
        for (RangeSeekBarListener listener : listeners) {
            listener.onRangeReset(this, 0, values[0]);
            listener.onRangeReset(this, 1, values[1]);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Wants three thumb radii of height (36 dp) unless the parent dictates the height.
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float usableWidth() {
        // Track length between the thumb centres at the two ends; never below 1, so xToValue
        // cannot divide by zero before layout.
        return Math.max(1f, getWidth() - 2 * thumbRadius);
    }

    private float valueToX(float value) {
        // At 224 px width and a 12 px radius the usable width is 200, so 25 % lands at 12 + 50 =
        // 62 px.
        return thumbRadius + value / 100f * usableWidth();
    }

    private float xToValue(float x) {
        float value = (x - thumbRadius) / usableWidth() * 100f;
        // Clamped so touches beyond the track ends give 0 or 100.
        return Math.max(0f, Math.min(100f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        float x0 = valueToX(values[0]);
        float x1 = valueToX(values[1]);
        canvas.drawLine(x0, y, x1, y, rangePaint);
        for (int i = 0; i < 2; i++) {
            // The held thumb is drawn orange, the other white.
            thumbPaint.setColor(i == pressedThumb ? Color.rgb(255, 152, 0) : Color.WHITE);
            canvas.drawCircle(valueToX(values[i]), y, thumbRadius, thumbPaint);
            canvas.drawCircle(valueToX(values[i]), y, thumbRadius / 3, rangePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The distances from the touch to both thumb centres decide the grab; with
                // separate thumbs an exact midpoint touch lies right of the start, so it takes the
                // end thumb.
                float d0 = Math.abs(x - valueToX(values[0]));
                float d1 = Math.abs(x - valueToX(values[1]));
                // On a tie (thumbs together) the side of the touch decides which one moves.
                if (d0 < d1 || (d0 == d1 && x < valueToX(values[0]))) {
                    pressedThumb = 0;
                } else {
                    pressedThumb = 1;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (RangeSeekBarListener listener : listeners) {
                    // Reported before the first move, so listeners see the grab before any value
                    // changes.
                    listener.onRangeStart(this, pressedThumb, values[pressedThumb]);
                }
                // The grabbed thumb jumps straight to the touch point.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != -1) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != -1) {
                    // The index is kept before clearing, so listeners get the released thumb and
                    // its final value while the redraw shows it white.
                    int index = pressedThumb;
                    pressedThumb = -1;
                    for (RangeSeekBarListener listener : listeners) {
                        listener.onRangeEnd(this, index, values[index]);
                    }
                    invalidate();
                }
                return true;
        }
        // Other actions, such as a second finger going down, are not consumed.
        return false;
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == 0) {
            // Clamped against the other thumb, so the thumbs may meet but not pass: with the end
            // at 40 %, dragging the start to 60 % leaves it at 40 %.
            value = Math.min(value, values[1]);
        } else {
            value = Math.max(value, values[0]);
        }
        values[pressedThumb] = value;
        for (RangeSeekBarListener listener : listeners) {
            listener.onRangeMoved(this, pressedThumb, value);
        }
        invalidate();
    }
}
