package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the transform CipherStateTransform implements.
 */
interface StateTransform {
    /**
     * Reads data and writes result. The interface fixes no lengths.
     */
    void transform(byte[] data, byte[] result);
}
