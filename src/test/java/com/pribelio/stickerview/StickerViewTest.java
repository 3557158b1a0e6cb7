/*
 * Drives a StickerView with synthetic drags under Robolectric, first a move and then a pull on its
 * scale handle. It then checks that ShapeBlur.savedMatrix maps the 100x100 bitmap onto the
 * expected square.
 */
package com.pribelio.stickerview;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pribelio.laazyvidrotate.ShapeBlur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * Down, move and up share one down time, 10 ms apart, so the view sees one complete gesture
     * per call.
     */
    private static void drag(StickerView view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void movedAndScaledStickerGivesTheMaskItsMatrix() {
        FrameLayout canvas = new FrameLayout(RuntimeEnvironment.getApplication());
        StickerView sticker = new StickerView(canvas.getContext());
        canvas.addView(sticker);
        sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        sticker.setInEdit(true);
        // A 400x400 layout puts the 100x100 bitmap centred at 150..250 on both axes.
        sticker.layout(0, 0, 400, 400);

        // starts centred: 150..250; moved by (50, 30)
        drag(sticker, 200, 200, 250, 230);
        // the scale handle at the bottom right corner, pulled to twice its distance from the centre
        drag(sticker, 300, 280, 350, 330);

        float[] corners = {0, 0, 100, 100};
        ShapeBlur.savedMatrix.mapPoints(corners);
        // Move: centre goes to (250, 230), corners 200..300 by 180..280. Scale: the handle at
        // (300, 280) sits (50, 50) from the centre and is pulled to (100, 100), a factor 2. The
        // corners become 150..350 by 130..330.
        assertArrayEquals(new float[]{150, 130, 350, 330}, corners, 0.5f);
    }
}
