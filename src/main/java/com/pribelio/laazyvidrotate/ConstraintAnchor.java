package com.pribelio.laazyvidrotate;

/**
 * Compile-only: one side of a ConstraintWidget, with just the members AnchorConstraint uses.
 */
public class ConstraintAnchor {

    public enum Type {
        NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y
    }

    /**
     * The anchor's node in the resolution pass.
     */
    public static class ResolutionNode {
        /**
         * Records nothing, so the resolution pass gets no links from these nodes.
         */
        public void dependsOn(int type, ResolutionNode target, int offset) {
        }
    }

    /**
     * One node per anchor, so getResolutionNode always returns the same object.
     */
    private final ResolutionNode resolutionNode = new ResolutionNode();

    public ResolutionNode getResolutionNode() {
        return resolutionNode;
    }
}
