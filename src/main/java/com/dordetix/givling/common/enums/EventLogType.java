/*
 * Ad and currency event kinds, each holding a fixed integer code from 1 to 5.
 */
package com.dordetix.givling.common.enums;

public enum EventLogType {
    AD_LOAD(1),
    AD_SHOW(2),
    AD_DISMISS(3),
    EARNED_CURRENCY(4),
    GET_CURRENCY_BAL(5);
    private int type;

    EventLogType(int type) {
        this.type = type;
    }

    public int getEventLogType() {
        return type;
    }
}
