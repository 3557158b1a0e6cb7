/*
 * Draws the bitmap centred on a pivot that one-finger drags move, and rotates and scales it about
 * its own centre from two-finger twists and pinches. Each touch event goes to a two-pointer
 * tracker, then onTouch updates the pivot, scale and rotation fields and asks for a redraw. onDraw
 * rebuilds the shared matrix from those three fields on every frame, so the matrix holds no state
 * between draws. The pivot is placed at the view centre on the first draw, because the view has no
 * size yet in the constructor.
 */
package com.pribelio.gestures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.pribelio.laazyvidrotate.TouchPoint;
import com.pribelio.laazyvidrotate.TouchTracker;

public class SandboxView extends View implements View.OnTouchListener {

    private Bitmap image = null;
    /**
     * Bitmap size, used in onDraw to move the bitmap's centre onto the origin before it is rotated
     * and scaled.
     */
    private int width;
    private int height;
    private float scale = 1f;
    private float rotation = 0;

    private TouchPoint pivot;
    private TouchTracker tracker;

    private Matrix matrix;
    private boolean initialized = false;

    public SandboxView(Context context, Bitmap bitmap, Matrix matrix) {
        super(context);
        image = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.matrix = matrix;
        pivot = new TouchPoint();
        tracker = new TouchTracker(2);
        setOnTouchListener(this);
    }

    /**
     * Radians to degrees, as Matrix.postRotate takes degrees: PI/2 gives 90.
     */
    private static float toDegrees(float radian) {
        return (float)((double) radian * 180 / Math.PI);
    }

    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The view size is known only once laid out, so the pivot is set on the first draw: a
        // 1080x1920 view gives (540, 960).
        if (!initialized) {
            pivot.set(getWidth() / 2, getHeight() / 2);

            initialized = true;
        }

        Paint paint = new Paint();

        // Order matters: centring first makes rotation and scale act about the bitmap centre, and
        // the final move places that centre on the pivot. For a 200x100 bitmap, scale 2 and pivot
        // (500, 500), the corner (0, 0) goes to (-100, -50), then (-200, -100), then (300, 400).
        matrix.reset();
        matrix.postTranslate(-width / 2.0f, -height / 2.0f);
        matrix.postRotate(toDegrees(rotation));
        matrix.postScale(scale, scale);
        matrix.postTranslate(pivot.getX(), pivot.getY());
       canvas.drawBitmap(image, matrix, paint);

   
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) {

        try {

            tracker.onTouchEvent(event);

            if (tracker.getActivePointerCount() == 1) {
                pivot.add(tracker.getMovement(0));
            }

            // With two pointers the redraw waits for the pinch update below.
            if (tracker.getActivePointerCount() != 2) {
                invalidate();
            }

            // two-finger pinch and twist; fails silently when a second pointer is missing

            TouchPoint vector = tracker.getVector(0, 1);
            TouchPoint lastVector = tracker.getLastVector(0, 1);


            float spread = vector.length();
            float lastSpread = lastVector.length();

            // A zero previous spread means no earlier two-finger vector, and it would divide by
            // zero.
            if (lastSpread != 0) {
            	
            	// Scale changes by the ratio of finger spreads: spread 300 after 200 turns 1.0
            	// into 1.5. A product past a limit is pulled back on the next event, so 2.5 times
            	// 1.4 gives 3.5, then 2.9.
            	if(scale > 0.1f  && scale <3.0f ){
            		 scale *= spread / lastSpread;

            	}else if(scale > 3.0f ){
            		
            		scale = 2.9f;
            		
            	}else if(scale < 0.1f ){
            		
            			scale = 0.11f;
            	
            	}
           

                // Subtracting the signed angle from the current finger vector to the previous one
                // gives the rotation change for this event.
                rotation -= TouchPoint.angleBetween(vector, lastVector);

                invalidate();
            }
        } catch (Throwable e) {
            // Catch silently
        }

        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

}
