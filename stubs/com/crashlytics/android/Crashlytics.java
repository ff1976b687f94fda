package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting service, which is not rebuilt here:
 * an exception handed to it is only printed.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        // Only prints here, unlike Crashlytics, which records a non-fatal report.
        throwable.printStackTrace();
    }
}
