package com.pribelio.laazyvidrotate;

/**
 * Empty class marked with {@link KeepAnnotation}.
 */
@KeepAnnotation
public final class KeepClass {
}
