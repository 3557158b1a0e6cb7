/*
 * Uncaught-exception handler that first hands the throwable to the reporting handler and then
 * passes it to the handler it replaced, if there was one.
 */
package com.pribelio.laazyvidrotate;

final class ReportingUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private final ExceptionReportingHandler reporter;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    ReportingUncaughtHandler(ExceptionReportingHandler exceptionReporter,
                                   Thread.UncaughtExceptionHandler previousExceptionHandler) {
        this.reporter = exceptionReporter;
        this.defaultHandler = previousExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Any error raised while reporting is caught and only logged. The finally block still
        // forwards the original throwable to the previous handler, so a failed report does not
        // stop the usual crash handling.
        try {
            reporter.reportUncaughtException(thread, throwable);
        } catch (Throwable t) {
            AdLogger.warn("AdMob exception reporter failed reporting the exception.");
        } finally {
            if (defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
