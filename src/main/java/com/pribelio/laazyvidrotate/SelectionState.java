/*
 * Mutable holder: callers fill it with the add methods, read it through the getters and reset it
 * with the clear methods. The getters return the live lists, so changes made through them change
 * this object. The fields are package-private, so code in the same package can also reach them
 * directly.
 */
package com.pribelio.laazyvidrotate;

import java.util.ArrayList;

/**
 * Parallel lists of a merge's clips (path, start and duration in seconds, width, height) and of its
 * encoded parts; each list changes only through its own methods and is never synced with the others.
 */
public class SelectionState {
    ArrayList<String> partPaths = new ArrayList<String>();
    ArrayList<Integer> heights = new ArrayList<Integer>();
    ArrayList<Integer> widths = new ArrayList<Integer>();
    ArrayList<String> clipPaths = new ArrayList<String>();
    ArrayList<Integer> durations = new ArrayList<Integer>();
    ArrayList<Integer> startTimes = new ArrayList<Integer>();

    public ArrayList<String> getPartPaths() {
        return partPaths;
    }

    public void addPartPath(String partPath) {
        this.partPaths.add(partPath);
    }

    public void clearPartPaths() {
        this.partPaths.clear();
    }

    public ArrayList<String> getClipPaths() {
        return clipPaths;
    }

    public void addClipPath(String clipPath) {
        this.clipPaths.add(clipPath);
    }

    public void clearClipPaths() {
        this.clipPaths.clear();
    }

    public ArrayList<Integer> getStartTimes() {
        return startTimes;
    }

    public void addStartTime(int startTime) {
        this.startTimes.add(startTime);
    }

    /**
     * The int parameter selects ArrayList.remove(int), which removes by position, not by value. An
     * index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void removeStartTime(int index) {
        this.startTimes.remove(index);
    }

    /**
     * Inserts the value startTime at position index, shifting later entries right.
     */
    public void insertStartTime(int index, int startTime) {
        this.startTimes.add(index, startTime);
    }

    public void clearStartTimes() {
        this.startTimes.clear();
    }

    public ArrayList<Integer> getDurations() {
        return durations;
    }

    public void addDuration(int duration) {
        this.durations.add(duration);
    }

    /**
     * Removes by position, like removeStartTime, and shifts later durations left.
     */
    public void removeDuration(int index) {
        this.durations.remove(index);
    }

    /**
     * Inserts by position, the same way as insertStartTime. An index equal to size appends.
     */
    public void insertDuration(int index, int duration) {
        this.durations.add(index, duration);
    }

    public void clearDurations() {
        this.durations.clear();
    }

    public ArrayList<Integer> getWidths() {
        return widths;
    }

    public void addWidth(int width) {
        this.widths.add(width);
    }

    public void clearWidths() {
        this.widths.clear();
    }

    public ArrayList<Integer> getHeights() {
        return heights;
    }

    public void addHeight(int height) {
        this.heights.add(height);
    }

    public void clearHeights() {
        this.heights.clear();
    }
}
