package com.pribelio.laazyvidrotate;

/**
 * Static fields, so every reader and writer shares one set of edges.
 */
public class BlurParams {
    public static float bottom;
    public static float left;
    public static float right;
    public static float top;
}
