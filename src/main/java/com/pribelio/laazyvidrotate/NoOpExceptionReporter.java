package com.pribelio.laazyvidrotate;

/**
 * Exception reporter that does nothing.
 */
public final class NoOpExceptionReporter implements ExceptionReporter {

    /**
     * Both overloads ignore every argument, including null ones, and never throw.
     */
    @Override
    public final void report(Throwable throwable, String description, float samplingRate) {
        // Intentionally empty.
    }

    @Override
    public final void report(Throwable throwable, String description) {
        // Intentionally empty.
    }
}
