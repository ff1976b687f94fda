package com.crashlytics.android.answers;

/**
 * Stand-in for an Answers analytics event (not rebuilt): it only takes the calls the app makes.
 */
public class CustomEvent {

    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
