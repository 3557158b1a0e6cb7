package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the rectangle AnchorConstraint keeps as a cache.
 */
public class Region {
}
