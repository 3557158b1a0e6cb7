/*
 * Checks in Robolectric that dragging the two thumbs of a RangeSeekBarAudio over 0 to 100 reports
 * the values under the drop points to its change listener.
 */
package com.pribelio.ffmpeg;

import static org.junit.Assert.assertEquals;

import com.pribelio.laazyvidrotate.UserFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarAudioTest {

    /**
     * Last minimum and maximum the listener received.
     */
    private final Float[] reported = new Float[2];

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

        // The start thumb moves 50 px right of its 12 px rest point and the end thumb 50 px left
        // of 212, so 25 and 75 are expected.
        UserFlow.drag(bar, 12, 62);
        UserFlow.drag(bar, 212, 162);

        assertEquals(25f, reported[0], 0.01f);
        assertEquals(75f, reported[1], 0.01f);
    }
}
