package com.pribelio.laazyvidrotate;

/**
 * Interface for exception reporting implementation.
 */
public interface ExceptionReporter {

    /**
     * Reports an exception.
     *
     * @param throwable The {@code Throwable} to be reported.
     * @param description Description of exception.
     * @param samplingRate Sampling rate for reporting the exception.
     */
    void report(Throwable throwable, String description, float samplingRate);

    /**
     * Reports an exception.
     *
     * @param throwable The {@code Throwable} to be reported.
     * @param description Description of exception.
     */
    void report(Throwable throwable, String description);
}
