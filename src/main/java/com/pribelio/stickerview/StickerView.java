/*
 * An interactive sticker: one bitmap is drawn through a Matrix that touch gestures edit in place.
 * ACTION_DOWN picks a mode from what was hit (a handle in edit mode, otherwise the bitmap).
 * ACTION_MOVE applies a drag or a scale-and-rotate to the matrix. ACTION_UP runs delete, flip or
 * bring-to-front only if the finger is still on the handle where it started. ShapeBlur.savedMatrix
 * is given this same Matrix object, so every later edit shows up there too.
 */
package com.pribelio.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.pribelio.laazyvidrotate.ShapeBlur;

/**
 * A bitmap drawn through its own matrix over the whole view. Dragging the bitmap moves it; while
 * in edit mode a frame with four corner handles shows: delete (top left, red), flip (top right,
 * blue), bring to top (bottom left, green) and scale/rotate (bottom right, orange). The matrix
 * of the sticker last set or touched is ShapeBlur.savedMatrix, the one its blur mask is drawn with.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Gesture modes: set on ACTION_DOWN and reset to NONE on up or cancel.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2, DELETE = 3, FLIP = 4, TOP = 5;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * True once the start position has been applied. setBitmap clears it so the next bitmap is
     * placed afresh, while later size changes leave the user's edits alone.
     */
    private boolean placed;
    // flipped: the bitmap's left and right corners have swapped sides on screen
    private boolean flipped;
    private boolean inEdit;
    private StickerOperationListener operationListener;

    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;
    /**
     * Screen positions of the bitmap's corners as x,y pairs: 0 is top left, 1 top right, 2 bottom
     * left and 3 bottom right of the bitmap itself.
     */
    private final float[] corners = new float[8];

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(14 * density);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setFakeBoldText(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        flipped = false;
        placeBitmap();
        // a new sticker is the current one: its shape draws through this same matrix from now on
        ShapeBlur.savedMatrix = matrix;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** Starts the bitmap at the centre, at most half the view's size. */
    private void placeBitmap() {
        // Until the view has a size, placement waits for onSizeChanged.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, a 2000x1000 bitmap in a 1000x800 view gives min(0.25, 0.4) = 0.25, so it
        // draws at 500x250 and is moved to (250, 275). Bitmaps that already fit keep scale 1.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
        ShapeBlur.savedMatrix = matrix;
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        mapCorners();
        // The frame runs through corners 0, 1, 3, 2 and back to 0, which traces the outline under
        // any rotation or flip.
        canvas.drawLine(corners[0], corners[1], corners[2], corners[3], framePaint);
        canvas.drawLine(corners[2], corners[3], corners[6], corners[7], framePaint);
        canvas.drawLine(corners[6], corners[7], corners[4], corners[5], framePaint);
        canvas.drawLine(corners[4], corners[5], corners[0], corners[1], framePaint);
        drawHandle(canvas, 0, Color.rgb(229, 57, 53), "X");
        drawHandle(canvas, 1, Color.rgb(30, 136, 229), "F");
        drawHandle(canvas, 2, Color.rgb(67, 160, 71), "T");
        drawHandle(canvas, 3, Color.rgb(251, 140, 0), "S");
    }

    /** Index of the bitmap corner a handle sits on (0 top left .. 3 bottom right on screen). */
    private int corner(int handle) {
        // XOR 1 swaps 0 with 1 and 2 with 3; after a flip, the delete handle sits on bitmap corner
        // 1, which is now on the screen's left.
        return flipped ? handle ^ 1 : handle;
    }

    private void drawHandle(Canvas canvas, int handle, int color, String letter) {
        float x = corners[corner(handle) * 2];
        float y = corners[corner(handle) * 2 + 1];
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        // ascent is negative, so the baseline drops by half the text height and the letter is
        // centred on the handle.
        canvas.drawText(letter, x, y - (letterPaint.ascent() + letterPaint.descent()) / 2, letterPaint);
    }

    private boolean onHandle(float x, float y, int handle) {
        int c = corner(handle);
        // The hit area is 1.5 handle radii, for example 36 px at density 2.
        return Math.hypot(x - corners[c * 2], y - corners[c * 2 + 1]) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse, and then no point counts as a hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private float centerX() {
        // The midpoint of diagonal corners 0 and 3 is the bitmap's centre under any scale,
        // rotation or flip.
        return (corners[0] + corners[6]) / 2f;
    }

    private float centerY() {
        return (corners[1] + corners[7]) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                // Delete is tested first, so it wins when handles overlap on a tiny sticker.
                // Outside edit mode, only dragging is possible.
                if (inEdit && onHandle(x, y, 0)) {
                    mode = DELETE;
                } else if (inEdit && onHandle(x, y, 1)) {
                    mode = FLIP;
                } else if (inEdit && onHandle(x, y, 2)) {
                    mode = TOP;
                } else if (inEdit && onHandle(x, y, 3)) {
                    mode = SCALE_ROTATE;
                    // Records the start distance and angle from the centre; each move scales and
                    // rotates by the change from these.
                    lastDistance = (float) Math.hypot(x - centerX(), y - centerY());
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Not this sticker: the touch goes on to what lies below.
                    return false;
                }
                // Only drag and scale count as editing; taps on delete, flip or top do not call
                // onEdit.
                if (mode == DRAG || mode == SCALE_ROTATE) {
                    ShapeBlur.savedMatrix = matrix;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == SCALE_ROTATE) {
                    mapCorners();
                    float cx = centerX(), cy = centerY();
                    float distance = (float) Math.hypot(x - cx, y - cy);
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Guards against a touch-down exactly on the centre, which would divide by
                    // zero.
                    float scale = lastDistance > 0 ? distance / lastDistance : 1f;
                    // A sticker is not made smaller than its handles.
                    float side = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
                    // side is the length of the top edge on screen. For example, with radius 24
                    // and side 60, a 0.75 shrink is refused because 45 < 48. lastDistance then
                    // stays unchanged, so only moving outward again scales.
                    if (scale >= 1f || side * scale > handleRadius * 2) {
                        matrix.postScale(scale, scale, cx, cy);
                        lastDistance = distance;
                    }
                    // Rotation is applied even when the scale step was refused.
                    matrix.postRotate(angle - lastAngle, cx, cy);
                    lastAngle = angle;
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Drag moves do not refresh the corners, so they are mapped again before the
                // release hit test.
                mapCorners();
                if (mode == DELETE && onHandle(x, y, 0)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (mode == FLIP && onHandle(x, y, 1)) {
                    // Mirroring about the centre keeps the sticker in place, while the flag swaps
                    // which corners carry the left-side handles.
                    matrix.postScale(-1f, 1f, centerX(), centerY());
                    flipped = !flipped;
                    invalidate();
                } else if (mode == TOP && onHandle(x, y, 2)) {
                    // View.bringToFront moves this view to the top of its parent's drawing order.
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger, are claimed only while a gesture is in progress.
        return mode != NONE;
    }
}
