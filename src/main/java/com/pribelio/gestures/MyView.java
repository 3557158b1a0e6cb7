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

/**
 * Draws a bitmap through a matrix and updates pivot, scale and rotation from one- or
 * two-finger touches reported by the tracker.
 */
public class MyView extends View implements View.OnTouchListener {

    private Bitmap image = null;
   
    private float scale = 1f;
    private float rotation = 0;

    private TouchPoint pivot;
    private TouchTracker tracker;

    private Matrix matrix;
    private boolean initialized = false;

 
    public MyView(Context context, Bitmap bitmap, Matrix matrix) {
        super(context);
        image = bitmap;
        this.matrix = matrix;
        pivot = new TouchPoint();
        tracker = new TouchTracker(2);
        setOnTouchListener(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The view size is only known once layout has run, so the pivot is centred on the first
        // draw rather than at construction.
        if (!initialized) {
            pivot.set(getWidth() / 2, getHeight() / 2);

            initialized = true;
        }

        Paint paint = new Paint();

        // The matrix is drawn with the drag (pivot moved from the centre), rotation and scale about
        // the pivot applied on top; the caller's matrix itself is left as it stands.
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.postTranslate(pivot.getX() - getWidth() / 2, pivot.getY() - getHeight() / 2);
        drawMatrix.postRotate((float) Math.toDegrees(rotation), pivot.getX(), pivot.getY());
        drawMatrix.postScale(scale, scale, pivot.getX(), pivot.getY());
        canvas.drawBitmap(image, drawMatrix,paint);

       

    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) {

        try {

            tracker.onTouchEvent(event);

            if (tracker.getActivePointerCount() == 1) {
                // With one finger, the pivot moves by that finger's delta, which drags the image.
                pivot.add(tracker.getMovement(0));
            }

            if (tracker.getActivePointerCount() != 2) {
                invalidate();
            }

            // two-finger pinch and twist; fails silently when a second pointer is missing

            TouchPoint vector = tracker.getVector(0, 1);
            TouchPoint lastVector = tracker.getLastVector(0, 1);


            float spread = vector.length();
            float lastSpread = lastVector.length();

            if (lastSpread != 0) {
            	
            	// Scale multiplies by the ratio of finger spread only while it lies strictly
            	// between 0.1 and 3.0. Once it leaves that band, the next event pulls it back to
            	// 2.9 or 0.11 instead of applying the pinch.
            	if(     scale > 0.1f  && scale <3.0f ){
            		 scale *= spread / lastSpread;
            		 
            	}else if(scale > 3.0f ){
            		
            		scale = 2.9f;
            		
            	}else if(scale < 0.1f ){
            		
            			scale = 0.11f;
            	
            	}

                // Rotation turns opposite to the signed angle from the current vector to the
                // previous one.
                rotation -= TouchPoint.angleBetween(vector, lastVector);

                invalidate();
            }
        } catch (Throwable e)   {
            // Catch silently
        }

        // Always consumes the event so later moves in the gesture keep arriving.
        return true;
    }

}
