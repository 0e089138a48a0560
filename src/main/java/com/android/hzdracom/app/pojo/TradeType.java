/*
 * Trade kinds are coded 1, 2, 3 and 9, with no constants for 4 through 8.
 */
package com.android.hzdracom.app.pojo;

public enum TradeType {
    TRADE_TYPE_QQ(1), TRADE_TYPE_ALIPAY(2), TRADE_TYPE_PHONE(3), TRADE_TYPE_FLOW(9);
    private int value;

    private TradeType(int value) {
        this.value = value;
    }

    /**
     * Code 9 and every unmatched code, such as 4 or 0, return TRADE_TYPE_FLOW, so getValue on the
     * result gives 9.
     */
    public static TradeType fromValue(int value) {
        switch (value) {
            case 1:
                return TRADE_TYPE_QQ;
            case 2:
                return TRADE_TYPE_ALIPAY;
            case 3:
                return TRADE_TYPE_PHONE;
            case 9:
                return TRADE_TYPE_FLOW;
            default:
                return TRADE_TYPE_FLOW;
        }
    }

    public int getValue() {
        return this.value;
    }
}
