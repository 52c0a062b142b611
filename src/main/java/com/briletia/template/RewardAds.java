/*
 * Logs an uncaught exception once and passes it down the chain of default handlers. The previous
 * handler is captured when the object is constructed, and that captured handler is the only one it
 * forwards to.
 */
package com.briletia.template;

import android.util.Log;

/**
 * Default uncaught-exception handler set at start. It logs the crash and hands it on to the
 * handler that was in place before, so the process still ends as it would without it.
 */
public class RewardAds implements Thread.UncaughtExceptionHandler {

    /**
     * Read once at construction. Installing this object as the default handler later does not
     * change what it forwards to.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A chained RewardAds logs the same crash, so only the first one in the chain logs.
        if (!(previous instanceof RewardAds)) {
            Log.e("RewardAds", "Uncaught exception in thread " + thread.getName(), throwable);
        }
        // With no earlier handler the exception is only logged, and the method returns.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
