package com.pribelio.ffmpeg;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarAudioTest {

    private final Float[] reported = new Float[2];

    private static void drag(RangeSeekBarAudio<?> bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 18, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 18, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 18, 0));
    }

    @Test
    public void draggedThumbsReportTheChosenSeconds() {
        RangeSeekBarAudio<Float> bar = new RangeSeekBarAudio<Float>(0f, 100f, RuntimeEnvironment.getApplication());
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> b, Float minValue, Float maxValue) {
                reported[0] = minValue;
                reported[1] = maxValue;
            }
        });
        // 12 px thumbs leave a 200 px track: 2 px per second
        bar.layout(0, 0, 224, 36);

        drag(bar, 12, 62);
        drag(bar, 212, 162);

        assertEquals(25f, reported[0], 0.01f);
        assertEquals(75f, reported[1], 0.01f);
    }
}
