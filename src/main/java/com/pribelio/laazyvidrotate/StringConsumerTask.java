/*
 * Runnable that, when run, hands its stored message to the stored sink; the reporting handler
 * given to the constructor is not kept.
 */
package com.pribelio.laazyvidrotate;

final class StringConsumerTask implements Runnable {
    private final StringSink target;
    private final String message;

    StringConsumerTask(ExceptionReportingHandler exceptionReporter, StringSink sink, String message) {
        this.target = sink;
        this.message = message;
    }

    @Override
    public final void run() {
        this.target.accept(this.message);
    }
}
