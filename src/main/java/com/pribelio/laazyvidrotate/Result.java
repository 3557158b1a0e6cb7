package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the result ResultCallback delivers.
 */
public interface Result {
}
