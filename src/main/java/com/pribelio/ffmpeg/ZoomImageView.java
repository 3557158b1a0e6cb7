/*
 * Pinch zoom for an image view: a scale gesture detector gets every touch event and multiplies the
 * view's own X and Y scale by each gesture step, keeping the result between 1x and 4x.
 */
package com.pribelio.ffmpeg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of the photo dialog; two fingers zoom it between 1x and 4x.
 */
public class ZoomImageView extends ImageView {

    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale steps multiply together and are then clamped; for example, zoom 3.5
                // with a step factor of 1.2 gives 4.2, which is kept at 4.
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always returns true, so the view keeps receiving the whole gesture after the first
        // touch.
        return true;
    }
}
