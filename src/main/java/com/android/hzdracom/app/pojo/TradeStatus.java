/*
 * Trade states pending, success and failure are coded 1 to 3 and converted both ways by fromValue
 * and getValue.
 */
package com.android.hzdracom.app.pojo;

public enum TradeStatus {
    TRADE_STATUS_PENDING(1), TRADE_STATUS_SUCCESS(2), TRADE_STATUS_FAILURE(3);

    private int value;

    private TradeStatus(int value) {
        this.value = value;
    }

    /**
     * Unknown codes decode to TRADE_STATUS_PENDING, so a code of 0 re-encodes as 1.
     */
    public static TradeStatus fromValue(int value) {
        switch (value) {
            case 1:
                return TRADE_STATUS_PENDING;
            case 2:
                return TRADE_STATUS_SUCCESS;
            case 3:
                return TRADE_STATUS_FAILURE;
            default:
                return TRADE_STATUS_PENDING;
        }
    }

    public int getValue() {
        return this.value;
    }
}
