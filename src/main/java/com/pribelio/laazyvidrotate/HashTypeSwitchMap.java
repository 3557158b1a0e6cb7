/*
 * Maps HashAlgorithm ordinals to case numbers: SHA1 gives 1, SHA256 2, SHA512 3, and other slots
 * stay 0. If a constant is missing, its NoSuchFieldError is swallowed and its slot stays 0.
 */
package com.pribelio.laazyvidrotate;

final class HashTypeSwitchMap {
    static final int[] hashAlgorithmMap = new int[HashAlgorithm.values().length];

    static {
        try {
            hashAlgorithmMap[HashAlgorithm.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            hashAlgorithmMap[HashAlgorithm.SHA256.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            hashAlgorithmMap[HashAlgorithm.SHA512.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
