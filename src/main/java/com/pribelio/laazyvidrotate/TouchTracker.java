/*
 * Tracks up to maxPointers touch pointers from MotionEvents, storing each one's current and
 * previous position in arrays indexed by pointer id. onTouchEvent must be fed every event of a
 * gesture. The getters then report each pointer's movement since the last event and the vectors
 * between two pointers. Pointer ids must stay below maxPointers, or the array access throws.
 */
package com.pribelio.laazyvidrotate;

import android.view.MotionEvent;

public class TouchTracker {
    private final int maxPointers;
    private final TouchPoint[] points;
    private final TouchPoint[] lastPoints;

    public TouchTracker(int maxPointers) {
        this.maxPointers = maxPointers;
        this.points = new TouchPoint[maxPointers];
        this.lastPoints = new TouchPoint[maxPointers];
    }

    /**
     * Returns after minus before, so getVector(a, b) points from pointer a to pointer b.
     */
    private static TouchPoint difference(TouchPoint before, TouchPoint after) {
        if (before == null || after == null) {
            throw new RuntimeException("can't do this on nulls");
        }
        return TouchPoint.subtract(after, before);
    }

    public TouchPoint getPoint(int pointer) {
        return this.points[pointer] == null ? new TouchPoint() : this.points[pointer];
    }

    public int getActivePointerCount() {
        int i = 0;
        for (TouchPoint point : this.points) {
            if (point != null) {
                i++;
            }
        }
        return i;
    }

    public TouchPoint getLastPoint(int i) {
        return this.lastPoints[i] == null ? new TouchPoint() : this.lastPoints[i];
    }

    public TouchPoint getLastVector(int firstPointer, int secondPointer) {
        // Falls back to the current positions when either pointer has no previous one.
        return (this.lastPoints[firstPointer] == null || this.lastPoints[secondPointer] == null) ? difference(this.points[firstPointer], this.points[secondPointer]) : difference(this.lastPoints[firstPointer], this.lastPoints[secondPointer]);
    }

    public TouchPoint getVector(int firstPointer, int secondPointer) {
        // Throws when either pointer is not down.
        return difference(this.points[firstPointer], this.points[secondPointer]);
    }

    public boolean isPointerDown(int pointer) {
        return this.points[pointer] != null;
    }

    public TouchPoint getMovement(int pointer) {
        if (!isPointerDown(pointer)) {
            return new TouchPoint();
        }
        // Gives (0,0) on the first event after a pointer lands, because its last point starts as a
        // copy of the current one.
        TouchPoint last = this.lastPoints[pointer] == null ? this.points[pointer] : this.lastPoints[pointer];
        return TouchPoint.subtract(this.points[pointer], last);
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        // ACTION_MASK masks out the pointer index bits. ACTION_UP and ACTION_POINTER_UP clear; every
        // other action updates positions.
        int actionMasked = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (!(actionMasked == MotionEvent.ACTION_POINTER_UP || actionMasked == MotionEvent.ACTION_UP)) {
            int i = 0;
            while (i < this.maxPointers) {
                if (i < motionEvent.getPointerCount()) {
                    int pointerId = motionEvent.getPointerId(i);
                    TouchPoint newPoint = new TouchPoint(motionEvent.getX(i), motionEvent.getY(i));
                    if (this.points[pointerId] == null) {
                        this.points[pointerId] = newPoint;
                        this.lastPoints[pointerId] = new TouchPoint(newPoint);
                    } else {
                        if (this.lastPoints[pointerId] != null) {
                            // The old current position becomes the last one before the current is
                            // overwritten, so getMovement reports this event's step.
                            this.lastPoints[pointerId].copyFrom(this.points[pointerId]);
                        } else {
                            this.lastPoints[pointerId] = new TouchPoint(newPoint);
                        }
                        // Jumps of 64 px or more are not counted as movement, but tracking goes on
                        // from the new position.
                        if (TouchPoint.subtract(this.points[pointerId], newPoint).length() >= 64.0f) {
                            // Example: a move from (10,10) to (80,10) is 70 px, so last and
                            // current both become (80,10) and getMovement returns (0,0).
                            this.lastPoints[pointerId].copyFrom(newPoint);
                        }
                        this.points[pointerId].copyFrom(newPoint);
                    }
                } else if (motionEvent.findPointerIndex(i) < 0) {
                    // Slots from getPointerCount() upward are cleared unless that id is still down.
                    this.points[i] = null;
                    this.lastPoints[i] = null;
                }
                i++;
            }
            return;
        }
        // The bits above ACTION_POINTER_INDEX_SHIFT give the lifted pointer's index; its id clears the
        // slot.
        int pointerId = motionEvent.getPointerId(motionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        this.points[pointerId] = null;
        this.lastPoints[pointerId] = null;
    }
}
