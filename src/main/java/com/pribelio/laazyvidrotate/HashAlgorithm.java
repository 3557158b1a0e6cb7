package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the hash kinds HashTypeSwitchMap maps.
 */
enum HashAlgorithm {
    /**
     * Ordinals follow declaration order, so reordering changes each constant's ordinal.
     */
    SHA1, SHA256, SHA512
}
