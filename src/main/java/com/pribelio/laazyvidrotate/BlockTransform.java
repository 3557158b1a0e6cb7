package com.pribelio.laazyvidrotate;

/**
 * Compile-only: one step over a block, as BitsliceRound and RoundTransform implement it.
 */
interface BlockTransform {
    /**
     * Reads input and writes output. The interface fixes no block length.
     */
    void process(byte[] input, byte[] output);
}
