/*
 * A solver surface that does no solving: every add call is ignored, the row builder returns an
 * empty row, and every variable value reads as 0.
 */
package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the layout solver's system, with just the members AnchorConstraint uses.
 */
public class LinearSolver {

    /**
     * One constraint row.
     */
    public static class Row {
    }

    public static Row createRowDimensionPercent(LinearSolver system, SolverVariable variable,
                                                SolverVariable start, SolverVariable end,
                                                float percent, boolean inverted) {
        return new Row();
    }

    /**
     * Returns a new variable on each call, so passing the same anchor twice gives two distinct
     * objects.
     */
    public SolverVariable createObjectVariable(Object anchor) {
        return new SolverVariable();
    }

    /**
     * Returns 0 for any anchor, even after constraints have been added.
     */
    public int getObjectVariableValue(Object anchor) {
        return 0;
    }

    public void addConstraint(Row row) {
    }

    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
    }

    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
    }
}
