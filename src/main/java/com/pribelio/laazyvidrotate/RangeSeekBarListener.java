/*
 * Receives the reset, start, move and end events of a RangeSeekBarView, each with an index and a
 * float value.
 */
package com.pribelio.laazyvidrotate;

import com.pribelio.trimvideo.view.RangeSeekBarView;

public interface RangeSeekBarListener {
    void onRangeReset(RangeSeekBarView v, int index, float v1);
    void onRangeStart(RangeSeekBarView v, int index, float v1);
    void onRangeMoved(RangeSeekBarView v, int index, float v1);
    void onRangeEnd(RangeSeekBarView v, int index, float v1);
}
