package com.pribelio.ffmpeg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb bar over [min, max]; the whole range is selected at first. Dragging a thumb reports
 * the chosen minimum and maximum, in the type the bar was built with, to the listener.
 */
public class RangeSeekBarAudio<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMin;
    private final double min;
    private final double max;
    // thumb positions as fractions of the range
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private int pressedThumb = -1;
    private final float thumbRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBarAudio(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.min = absoluteMin.doubleValue();
        this.max = absoluteMax.doubleValue();
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float usableWidth() {
        return Math.max(1f, getWidth() - 2 * thumbRadius);
    }

    private float normalizedToX(double normalized) {
        return (float) (thumbRadius + normalized * usableWidth());
    }

    private double xToNormalized(float x) {
        return Math.max(0d, Math.min(1d, (x - thumbRadius) / usableWidth()));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = min + normalized * (max - min);
        if (absoluteMin instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMin instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (absoluteMin instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawLine(normalizedToX(normalizedMin), y, normalizedToX(normalizedMax), y, paint);
        for (int i = 0; i < 2; i++) {
            paint.setColor(i == pressedThumb ? Color.rgb(255, 152, 0) : Color.WHITE);
            canvas.drawCircle(normalizedToX(i == 0 ? normalizedMin : normalizedMax), y, thumbRadius, paint);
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
                float toMin = Math.abs(x - normalizedToX(normalizedMin));
                float toMax = Math.abs(x - normalizedToX(normalizedMax));
                // With the thumbs together, the side of the touch decides which one moves.
                pressedThumb = toMin < toMax || (toMin == toMax && x < normalizedToX(normalizedMin)) ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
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
                    moveThumb(x);
                    pressedThumb = -1;
                    invalidate();
                }
                return true;
        }
        return false;
    }

    private void moveThumb(float x) {
        double normalized = xToNormalized(x);
        if (pressedThumb == 0) {
            normalizedMin = Math.min(normalized, normalizedMax);
        } else {
            normalizedMax = Math.max(normalized, normalizedMin);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
        }
    }
}
