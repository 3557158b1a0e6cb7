package com.pribelio.laazyvidrotate;

/**
 * Compile-only: a variable of LinearSolver.
 */
public class SolverVariable {
}
