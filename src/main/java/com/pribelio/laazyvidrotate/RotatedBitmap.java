package com.pribelio.laazyvidrotate;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Only the matrix has a setter. The constructor sets the bitmap and rotation.
 */
public class RotatedBitmap {
    Bitmap bm;
    Matrix matrix;
    int rotation;

    public RotatedBitmap(Bitmap bitmap, Matrix matrix, int rotation) {
        this.bm = bitmap;
        this.matrix = matrix;
        this.rotation = rotation;
    }

    public Bitmap getBm() {
        return this.bm;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
}
