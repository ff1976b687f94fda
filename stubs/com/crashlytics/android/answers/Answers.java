package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers analytics service, which is not rebuilt here: events are
 * accepted and dropped.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
