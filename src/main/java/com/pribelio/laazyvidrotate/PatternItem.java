/*
 * Holds a decoded bitmap with its cached size, an index, a scale and an x/y position. Only
 * loadPatterns creates items: it decodes the drawables pink_1 and pink_2 into items with index 0
 * and 1. getFirstWidth and getFirstHeight then read the cached size of the first item. Position
 * and scale stay 0 until they are set.
 */
package com.pribelio.laazyvidrotate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;
import java.util.Vector;

public class PatternItem {

    private int imageWidth;
    private int imageHeight;
    private int index;
    private float scale;


    private Bitmap image;

    private float positionX = 0;
    private float positionY = 0;

    private PatternItem() {
    }

    public int getIndex() {
        return index;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * The size is read once here, so the size getters don't touch the bitmap again.
     */
    private void setImage(Bitmap image) {
        this.image = image;
        this.imageWidth = image.getWidth();
        this.imageHeight = image.getHeight();
    }

    public static List<PatternItem> loadPatterns(Resources resources) {
        // A Vector, whose methods are synchronized.
        List<PatternItem> list = new Vector<>();
        final int count = 2;
        for (int i = 0; i< count; i++) {
            PatternItem patternItem = new PatternItem();
            patternItem.setIndex(i);
            if (i == 0) {
                patternItem.setImage(BitmapFactory.decodeResource(resources, R.drawable.pink_1));
            }
            else {
                patternItem.setImage(BitmapFactory.decodeResource(resources, R.drawable.pink_2));
            }

            list.add(patternItem);
        }
        return list;
    }

    /**
     * Both first-item readers throw IndexOutOfBoundsException when the list is empty.
     */
    public static int getFirstWidth(List<PatternItem> patternItems) {
        return patternItems.get(0).getImageWidth();
    }

    public static int getFirstHeight(List<PatternItem> patternItems) {
        return patternItems.get(0).getImageHeight();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    private int getImageHeight() {
        return imageHeight;
    }
}
