package com.pribelio.laazyvidrotate;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Only the matrix has a setter. The constructor sets the bitmap and index.
 */
public class RotatedBitmap {
    Bitmap bm;
    Matrix matrix;
    int index;

    public RotatedBitmap(Bitmap bitmap, Matrix matrix, int index) {
        this.bm = bitmap;
        this.matrix = matrix;
        this.index = index;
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
