package com.pribelio.laazyvidrotate;

/**
 * Compile-only: a widget that holds others (AnchorConstraint's parent).
 */
public class WidgetContainer extends ConstraintWidget {
}
