/*
 * A mutable 2D vector for touch positions. The static helpers build new points, while add, set and
 * copyFrom change this point and return it so calls can be chained.
 */
package com.pribelio.laazyvidrotate;

public class TouchPoint {
    private float x = 0.0f;
    private float y = 0.0f;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public TouchPoint(TouchPoint other) {
        this.x = other.x;
        this.y = other.y;
    }

    public TouchPoint() {
    }

    public static TouchPoint normalize(TouchPoint point) {
        float length = point.length();
        // A zero vector has no direction, so (0,0) is returned instead of dividing by zero.
        if (length == 0.0f) {
            return new TouchPoint();
        }
        return new TouchPoint(point.x / length, point.y / length);
    }

    public static float angleBetween(TouchPoint first, TouchPoint second) {
        first = normalize(first);
        second = normalize(second);
        // The result is in radians and is not wrapped. From (1,0) to (0,1) gives π/2 − 0 = π/2;
        // values range over (−2π, 2π).
        return (float) (Math.atan2(second.y, second.x) - Math.atan2(first.y, first.x));
    }

    public static TouchPoint subtract(TouchPoint first, TouchPoint second) {
        return new TouchPoint(first.x - second.x, first.y - second.y);
    }

    public TouchPoint add(TouchPoint other) {
        this.x += other.getX();
        this.y += other.getY();
        return this;
    }

    public float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public TouchPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public TouchPoint copyFrom(TouchPoint other) {
        this.x = other.getX();
        this.y = other.getY();
        return this;
    }

    public String toString() {
        return String.format("(%.4f, %.4f)", this.x, this.y);
    }
}
