/*
 * Each put method here drops its value and returns this, unlike Answers, which keeps it on the
 * event.
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Answers purchase event (analytics, not rebuilt).
 */
public class PurchaseEvent {

    public PurchaseEvent putItemPrice(BigDecimal price) {
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return this;
    }

    public PurchaseEvent putItemName(String name) {
        return this;
    }

    public PurchaseEvent putCustomAttribute(String key, String value) {
        return this;
    }

    public PurchaseEvent putCustomAttribute(String key, Number value) {
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        return this;
    }
}
