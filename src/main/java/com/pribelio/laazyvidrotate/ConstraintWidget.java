/*
 * A minimal layout widget: it stores four side anchors, a parent, a pair of size behaviours and a
 * width and height. Most solver hooks do nothing, and getAnchor always returns null.
 */
package com.pribelio.laazyvidrotate;

import java.util.ArrayList;

/**
 * Compile-only: the layout solver's widget, with just the members AnchorConstraint uses.
 */
public class ConstraintWidget {

    public enum DimensionBehaviour {
        FIXED, WRAP_CONTENT
    }

    protected ConstraintAnchor left, top, right, bottom;
    protected ArrayList<ConstraintAnchor> anchors;
    protected ConstraintAnchor[] listAnchors;
    protected ConstraintWidget parent;
    /**
     * Index 0 is horizontal and index 1 is vertical. Nothing here creates the array, so the two
     * behaviour getters throw NullPointerException until a subclass or package code sets it.
     */
    protected DimensionBehaviour[] dimensionBehaviours;
    protected int width, height;

    public ConstraintWidget getParent() {
        return parent;
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        return null;
    }

    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchors;
    }

    public DimensionBehaviour getHorizontalDimensionBehaviour() {
        return dimensionBehaviours[0];
    }

    public DimensionBehaviour getVerticalDimensionBehaviour() {
        return dimensionBehaviours[1];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The position setters keep nothing, so x and y cannot be read back.
     */
    public void setX(int x) {
    }

    public void setY(int y) {
    }

    public void resolve(int type) {
    }

    public void addToSolver(LinearSolver system) {
    }

    public void updateFromSolver(LinearSolver system) {
    }

    /**
     * Always false, so no widget of this class is allowed in a barrier.
     */
    public boolean allowedInBarrier() {
        return false;
    }
}
