package com.pribelio.laazyvidrotate;

/**
 * Compile-only: what the uncaught-exception handlers report to.
 */
interface ExceptionReportingHandler {
    /**
     * Receives the thread that failed together with what it threw.
     */
    void reportUncaughtException(Thread thread, Throwable throwable);
}
