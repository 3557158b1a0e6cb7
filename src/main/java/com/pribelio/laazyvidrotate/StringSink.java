package com.pribelio.laazyvidrotate;

/**
 * Compile-only: takes the message StringConsumerTask hands on.
 */
interface StringSink {
    void accept(String message);
}
