package com.pribelio.laazyvidrotate;

/**
 * Static fields, so every reader and writer shares one rectangle (left, top, width, height).
 */
public class BlurParams {
    public static float height;
    public static float left;
    public static float width;
    public static float top;
}
