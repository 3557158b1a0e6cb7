/*
 * Models a zero-thickness guide line inside its parent widget, placed at a fixed distance from the
 * parent's start side, at a fixed distance back from its end side, or at a fraction of the
 * parent's size. The guide exposes one anchor, left or top depending on orientation, for other
 * widgets to attach to. resolve feeds the direct-resolution pass, addToSolver feeds the linear
 * solver, and updateFromSolver turns the solved position into a line spanning the whole parent.
 * Each of these three does nothing while the widget has no parent.
 */
package com.pribelio.laazyvidrotate;

import java.util.ArrayList;

public class AnchorConstraint extends ConstraintWidget {
    // 1: the guide sits on the left anchor, otherwise on the top anchor
    private int orientation = 0;
    /**
     * The single anchor this guide offers; it is kept in step with orientation and is the only
     * member of anchors and every slot of listAnchors.
     */
    private ConstraintAnchor anchor;
    /**
     * Passed straight to the percent row built in addToSolver; nothing in this class changes it.
     */
    private boolean inverted = false;
    private int flags = 0;

    /**
     * At most one of ratio, startMargin and endMargin is set through the setters, which clear the
     * other two, and -1 marks each as unset; with all three unset, resolve and addToSolver add no
     * positioning.
     */
    protected float ratio = -1;
    protected int startMargin = -1;
    protected int endMargin = -1;

    private int spacing = 8;
    private Region cache = new Region();

    /**
     * Starts with orientation 0, so the top anchor is the only anchor, and every listAnchors slot
     * points to it so that any index reaches the same anchor.
     */
    public AnchorConstraint() {
        anchor = top;
        anchors.clear();
        anchors.add(anchor);
        int numAnchors = listAnchors.length;
        for (int i = 0; i < numAnchors; i++) {
            listAnchors[i] = anchor;
        }
    }

    public void setOrientation(int orientation) {
        // Returning early leaves the anchor list untouched when the orientation does not change.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        anchors.clear();
        // Any value other than 1 is treated like 0 and picks the top anchor.
        if (this.orientation == 1) {
            anchor = left;
        } else {
            anchor = top;
        }
        anchors.add(anchor);
        int numAnchors = listAnchors.length;
        for (int i = 0; i < numAnchors; i++) {
            listAnchors[i] = anchor;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the anchor for a side that matches the orientation.
     *
     * @param anchorType type of the anchor
     * @return the anchor for a matching side, null for baseline, center and none
     * @throws AssertionError for a side that does not match the orientation
     */
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Asking for a side across the guide, for example TOP when orientation is 1, breaks out of
        // the switch and reaches the AssertionError below.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1)
                    return anchor;
                break;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0)
                    return anchor;
                break;
            }
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE: {
                return null;
            }
        }
        throw new AssertionError(anchorType.name());
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchors;
    }

    /**
     * Sets the position as a ratio of the parent's size and clears both margins.
     * Values of -1 or less are ignored.
     *
     * @param ratio ratio of the parent's size
     */
    public void setRatio(float ratio) {
        // Example: setRatio(0.25f) stores 0.25 and drops both margins, while setRatio(-1f) or
        // setRatio(-2f) changes nothing.
        if (ratio > -1) {
            this.ratio = ratio;
            this.startMargin = -1;
            this.endMargin = -1;
        }
    }

    /**
     * Sets the margin from the parent's start and clears the ratio and the end margin.
     * Values of -1 or less are ignored.
     *
     * @param margin margin from the start
     */
    public void setStartMargin(int margin) {
        if (margin > -1) {
            this.ratio = -1;
            this.startMargin = margin;
            this.endMargin = -1;
        }
    }

    /**
     * Sets the margin from the parent's end and clears the ratio and the start margin.
     * Values of -1 or less are ignored.
     *
     * @param margin margin from the end
     */
    public void setEndMargin(int margin) {
        if (margin > -1) {
            this.ratio = -1;
            this.startMargin = -1;
            this.endMargin = margin;
        }
    }

    @Override
    public void resolve(int type) {
        ConstraintWidget targetWidget = getParent();
        if (targetWidget == null) {
            return;
        }
        // For a vertical guide, top and bottom are pinned to the parent's top, and left and right
        // get the same offset because the guide has zero width; the else branch mirrors this with
        // the axes swapped.
        if (getOrientation() == 1) {
            top.getResolutionNode().dependsOn(1, targetWidget.top.getResolutionNode(), 0);
            bottom.getResolutionNode().dependsOn(1, targetWidget.top.getResolutionNode(), 0);
            if (startMargin != -1) {
                left.getResolutionNode().dependsOn(1, targetWidget.left.getResolutionNode(), startMargin);
                right.getResolutionNode().dependsOn(1, targetWidget.left.getResolutionNode(), startMargin);
            } else if (endMargin != -1) {
                // The end margin becomes a negative offset from the parent's right, so endMargin
                // 16 places the guide 16 units left of it.
                left.getResolutionNode().dependsOn(1, targetWidget.right.getResolutionNode(), -endMargin);
                right.getResolutionNode().dependsOn(1, targetWidget.right.getResolutionNode(), -endMargin);
            } else if (ratio != -1.0f) {
                // A ratio is resolved here only when the parent width is fixed; otherwise this
                // pass leaves it to the solver. Example: width 400 and ratio 0.25 give 100, and
                // the int cast truncates, so 0.3 of 401 gives 120.
                if (targetWidget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    int width = (int) (targetWidget.width * ratio);
                    left.getResolutionNode().dependsOn(1, targetWidget.left.getResolutionNode(), width);
                    right.getResolutionNode().dependsOn(1, targetWidget.left.getResolutionNode(), width);
                }
            }
        } else {
            left.getResolutionNode().dependsOn(1, targetWidget.left.getResolutionNode(), 0);
            right.getResolutionNode().dependsOn(1, targetWidget.left.getResolutionNode(), 0);
            if (startMargin != -1) {
                top.getResolutionNode().dependsOn(1, targetWidget.top.getResolutionNode(), startMargin);
                bottom.getResolutionNode().dependsOn(1, targetWidget.top.getResolutionNode(), startMargin);
            } else if (endMargin != -1) {
                top.getResolutionNode().dependsOn(1, targetWidget.bottom.getResolutionNode(), -endMargin);
                bottom.getResolutionNode().dependsOn(1, targetWidget.bottom.getResolutionNode(), -endMargin);
            } else if (ratio != -1) {
                if (targetWidget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                    int height = (int) (targetWidget.height * ratio);
                    top.getResolutionNode().dependsOn(1, targetWidget.top.getResolutionNode(), height);
                    bottom.getResolutionNode().dependsOn(1, targetWidget.top.getResolutionNode(), height);
                }
            }
        }
    }

    @Override
    public void addToSolver(LinearSolver container) {
        ConstraintWidget targetWidget = getParent();
        if (targetWidget == null) {
            return;
        }
        // The parent is cast to WidgetContainer, so it must be one; these locals shadow the fields
        // and hold the parent's start and end anchors on the guide's axis, replaced by top and
        // bottom below for orientation 0.
        ConstraintAnchor left = ((WidgetContainer) targetWidget).getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = ((WidgetContainer) targetWidget).getAnchor(ConstraintAnchor.Type.RIGHT);
        // Index 0 checks the parent's horizontal behaviour; for orientation 0 it is switched to
        // index 1, the vertical behaviour.
        boolean containerWrap = parent != null &&
                parent.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        if (orientation == 0) {
            left = ((WidgetContainer) targetWidget).getAnchor(ConstraintAnchor.Type.TOP);
            right = ((WidgetContainer) targetWidget).getAnchor(ConstraintAnchor.Type.BOTTOM);
            containerWrap = parent != null &&
                    parent.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        }
        if (startMargin != -1) {
            SolverVariable left0 = container.createObjectVariable(anchor);
            SolverVariable startTarget = container.createObjectVariable(left);
            // An equality at strength 6 pins the guide startMargin past the parent's start. When
            // the parent wraps its content, a weaker inequality at strength 5 asks the parent's
            // end to stay at or beyond the guide.
            container.addEquality(left0, startTarget, startMargin, 6);
            if (containerWrap) {
                container.addGreaterThan(container.createObjectVariable(right), left0, 0, 5);
            }
        } else if (endMargin != -1) {
            SolverVariable right0 = container.createObjectVariable(anchor);
            SolverVariable endTarget = container.createObjectVariable(right);
            // The end margin is subtracted from the parent's end. Under wrap content, two
            // strength-5 inequalities keep the guide between the parent's start and end.
            container.addEquality(right0, endTarget, -endMargin, 6);
            if (containerWrap) {
                container.addGreaterThan(right0, container.createObjectVariable(left), 0, 5);
                container.addGreaterThan(endTarget, right0, 0, 5);
            }
        } else if (ratio != -1) {
            SolverVariable anchorRight = container.createObjectVariable(anchor);
            SolverVariable startTarget = container.createObjectVariable(left);
            SolverVariable endTarget = container.createObjectVariable(right);
            // The ratio case delegates to a percent row between the parent's start and end
            // anchors, with inverted passed through unchanged.
            container.addConstraint(LinearSolver.createRowDimensionPercent(container, anchorRight, startTarget, endTarget, ratio, inverted));
        }
    }

    @Override
    public void updateFromSolver(LinearSolver container) {
        ConstraintWidget targetWidget = getParent();
        if (targetWidget == null) {
            return;
        }
        // The solved value becomes x for a vertical guide or y for a horizontal one; the other
        // axis starts at 0 and takes the parent's full extent, and the guide's own thickness is 0.
        int position = container.getObjectVariableValue(anchor);
        if (orientation == 1) {
            setX(position);
            setY(0);
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(position);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }
}
