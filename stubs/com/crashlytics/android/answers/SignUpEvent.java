package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers sign-up event (analytics, not rebuilt).
 */
public class SignUpEvent {

    public SignUpEvent putMethod(String method) {
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        return this;
    }
}
