package com.pribelio.ffmpeg;

import android.content.Context;

import com.pribelio.laazyvidrotate.RangeSeekBarListener;
import com.pribelio.trimvideo.view.RangeSeekBarView;

/**
 * The trimmer's two-thumb bar over [min, max]; the whole range is selected at first. Dragging a
 * thumb reports the chosen minimum and maximum to the listener.
 */
public class RangeSeekBarAudio<T extends Number> extends RangeSeekBarView {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, T minValue, T maxValue);
    }

    private final float min;
    private final float max;

    public RangeSeekBarAudio(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.min = absoluteMin.floatValue();
        this.max = absoluteMax.floatValue();
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListener<T> listener) {
        addOnRangeSeekBarListener(new RangeSeekBarListener() {
            @Override
            public void onRangeReset(RangeSeekBarView v, int index, float v1) {
            }

            @Override
            public void onRangeStart(RangeSeekBarView v, int index, float v1) {
            }

            @Override
            public void onRangeMoved(RangeSeekBarView v, int index, float v1) {
                // Both thumbs are reported on each move, whichever one moved. Start, end and reset
                // never reach the listener.
                listener.onRangeSeekBarValuesChanged(RangeSeekBarAudio.this, toValue(getThumbValue(0)),
                        toValue(getThumbValue(1)));
            }

            @Override
            public void onRangeEnd(RangeSeekBarView v, int index, float v1) {
            }
        });
    }

    /** The bar's percent as a value of the range; the callers build it with Float, and get Float. */
    @SuppressWarnings("unchecked")
    private T toValue(float percent) {
        // Percent runs from 0 to 100 across [min, max]. For example, min 0, max 60 and percent 25
        // give 15.
        return (T) Float.valueOf(min + percent / 100f * (max - min));
    }
}
