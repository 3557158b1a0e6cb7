/*
 * Draws the underline for a row of tab views: a bar under the selected child plus a border along
 * the full width at the bottom. While selectionOffset runs from 0 to 1, the bar's edges and color
 * move toward the next child. setScrollPosition supplies the position and offset and triggers a
 * redraw. onDraw reads them together with the active colorizer, which is the custom TabColorizer
 * if one is set and the built-in IndicatorColors otherwise.
 */
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class TabIndicatorView extends LinearLayout {
    private final int bottomBorderColor;
    private final int bottomBorderHeight;
    private final Paint bottomBorderPaint;
    private SlidingTabLayout.TabColorizer colorizer;
    private final IndicatorColors defaultColorizer;
    private final int selectedIndicatorHeight;
    private final Paint selectedIndicatorPaint;
    private int selectedPosition;
    private float selectionOffset;

    static class IndicatorColors implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        private IndicatorColors() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Colors repeat by position: with three colors, tab 4 uses colors[1]. setColors must
            // be given at least one color, because an empty array makes the modulo divide by zero.
            return this.colors[position % this.colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }
    }

    TabIndicatorView(Context context) {
        this(context, null);
    }

    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so without this the indicator would never be
        // painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // An alpha of 38 out of 255 makes the border about 15% of the theme's foreground color.
        this.bottomBorderColor = withAlpha(outValue.data, (byte) 38);
        this.defaultColorizer = new IndicatorColors();
        this.defaultColorizer.setColors(0xFF33B5E5);
        this.bottomBorderHeight = (int) (0.0f * density);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(this.bottomBorderColor);
        // 3dp in pixels, for example 6 px at density 2.
        this.selectedIndicatorHeight = (int) (((float) 3) * density);
        this.selectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.colorizer = tabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom colorizer makes onDraw fall back to the default one, which now holds
        // these colors.
        this.colorizer = null;
        this.defaultColorizer.setColors(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        SlidingTabLayout.TabColorizer tabColorizer = this.colorizer != null ? this.colorizer : this.defaultColorizer;
        if (childCount > 0) {
            // selectedPosition must be a valid child index, because getChildAt returns null
            // otherwise.
            View selectedTitle = getChildAt(this.selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);
            // Interpolation happens only mid-swipe and never past the last tab.
            if (this.selectionOffset > 0.0f && this.selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, this.selectionOffset);
                }
                View nextTitle = getChildAt(this.selectedPosition + 1);
                // Linear blend of the edges: an offset of 0.25 between a left of 0 and a next left
                // of 200 gives 0.25*200 + 0.75*0 = 50.
                left = (int) ((this.selectionOffset * ((float) nextTitle.getLeft())) + ((1.0f - this.selectionOffset) * ((float) left)));
                right = (int) ((this.selectionOffset * ((float) nextTitle.getRight())) + ((1.0f - this.selectionOffset) * ((float) right)));
            }
            this.selectedIndicatorPaint.setColor(color);
            canvas.drawRect((float) left, (float) (height - this.selectedIndicatorHeight), (float) right, (float) height, this.selectedIndicatorPaint);
        }
        canvas.drawRect(0.0f, (float) (height - this.bottomBorderHeight), (float) getWidth(), (float) height, this.bottomBorderPaint);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1. Each channel is mixed separately, and Color.rgb sets alpha to 255, so
     * the result is always opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        return Color.rgb((int) ((((float) Color.red(color1)) * ratio) + (((float) Color.red(color2)) * inverseRatio)), (int) ((((float) Color.green(color1)) * ratio) + (((float) Color.green(color2)) * inverseRatio)), (int) (inverseRatio * ((float) Color.blue(color2)) + (ratio * ((float) Color.blue(color1)))));
    }
}
